/*
 * Carries no fields, so only its type conveys the event.
 */
package com.tellara.keepchat.bus;

public class EventCallStateChange {
}
