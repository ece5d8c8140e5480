package com.lc.ibps.base.disruptor.model;

import java.util.Map;
import java.util.function.Function;

import org.slf4j.MDC;

/**
 * Stub of the outside DisruptorModel.
 */
public class DisruptorModel<T> {

	private Map<String, String> context;
	private Function<T, ?> execution;
	private T executionInput;

	public void setContext(Map<String, String> context) {
		this.context = context;
	}

	public void setExecution(Function<T, ?> execution) {
		this.execution = execution;
	}

	public void setExecutionInput(T executionInput) {
		this.executionInput = executionInput;
	}

	// applies the execution to its input in the caller's MDC context
	public void execute() {
		MDC.clear();
		if (context != null) {
			MDC.setContextMap(context);
		}
		execution.apply(executionInput);
	}
}
