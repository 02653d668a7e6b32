/*
 * Stores two parallel arrays, eventTimes and cues, where the event at index i selects cues[i].
 * Both lookups binary-search eventTimes, so it must be ascending and cues must be at least as
 * long.
 */
package cues;

import g5.Cue;
import g5.Subtitle;

import java.util.Collections;
import java.util.List;

import t5.Assertions;
import t5.Util;

/** A {@link Subtitle} made of {@link Cue}s, each shown from its event time until the next one. */
final class CueTimeline implements Subtitle {
    private final long[] eventTimes;
    private final Cue[] cues;

    public CueTimeline(Cue[] cues, long[] eventTimes) {
        this.cues = cues;
        this.eventTimes = eventTimes;
    }

    @Override
    public List getCues(long timeUs) {
        int index = Util.binarySearchFloor(this.eventTimes, timeUs, true, false);
        if (index != -1) {
            Cue cue = this.cues[index];
            // Cue.EMPTY marks a gap; for example, with times {0, 1000, 3000} and cues {A, EMPTY,
            // B}, time 1500 gives no cues and time 3000 gives B.
            if (cue != Cue.EMPTY) {
                return Collections.singletonList(cue);
            }
        }

        return Collections.emptyList();
    }

    @Override
    public long getEventTime(int i) {
        Assertions.checkArgument(i >= 0);
        Assertions.checkArgument(i < this.eventTimes.length);
        return this.eventTimes[i];
    }

    @Override
    public int getEventTimeCount() {
        return this.eventTimes.length;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Util.binarySearchCeil(this.eventTimes, timeUs, false, false);
        // Returns -1 when no event lies strictly after timeUs.
        return index < this.eventTimes.length ? index : -1;
    }

}
