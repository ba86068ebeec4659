/*
 * Event with no fields; receivers react to its type alone.
 */
package com.valmetor.gbpassenger.data.eventdata;

public class UpdateEmergency {
}
