// Stand-in for the miRhythm algorithm library (com.rencarehealth.mirhythm, not served by any registry): only the members this app calls.
package com.rencarehealth.mirhythm.algthm;

/**
 * A segment event of the rhythm algorithm. The app only creates one and keeps it.
 */
public class SegmentEvent {
}
