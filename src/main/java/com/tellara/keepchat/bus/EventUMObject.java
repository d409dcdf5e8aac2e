/*
 * Pairs a string event id with a Throwable, so one event carries both an identifier and the error
 * behind it; neither value is checked.
 */
package com.tellara.keepchat.bus;

public class EventUMObject {
    private String eventID;
    private Throwable e;

    public EventUMObject(String eventID, Throwable e) {
        this.eventID = eventID;
        this.e = e;
    }

    public Throwable getE() {
        return e;
    }

    public String getEventID() {
        return eventID;
    }

    public void setE(Throwable e) {
        this.e = e;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }
}
