package com.evterel.component.entity;

/**
 * EventBus event: close the screens of a flow.
 */
public class FinishEvent {
}
