package com.lc.ibps.base.disruptor.engine;

import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.util.DaemonThreadFactory;

import org.springframework.stereotype.Component;

/**
 * Stub of the outside DisruptorEngine, on LMAX Disruptor; its mode is the setting disruptor.enabled.
 */
@Component
public class DisruptorEngine {

	private static class Event {
		private DisruptorModel<?> model;
	}

	private final Disruptor<Event> disruptor = new Disruptor<>(Event::new, 1024, DaemonThreadFactory.INSTANCE);

	public DisruptorEngine() {
		disruptor.handleEventsWith((event, sequence, endOfBatch) -> event.model.execute());
		disruptor.start();
	}

	public static boolean isDisruptorInvoke() {
		return Boolean.getBoolean("disruptor.enabled");
	}

	public void publishEvent(DisruptorModel<?> model) {
		disruptor.publishEvent((event, sequence) -> event.model = model);
	}
}
