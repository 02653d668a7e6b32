/*
 * Wraps a SubtitleNode so that its event times and cue lookup are served through i_2. The
 * event-time array is fetched once at construction for the index methods, while getCues passes the
 * stored maps on each call.
 */
package subtitle2;

import g5.i_2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import t5.N_2;

final class SubtitleCueSet implements i_2 {
    private final Map cueMap;
    private final SubtitleNode parser;
    private final Map regionMap;
    private final Map globalMap;
    private final long[] eventTimes;

    public SubtitleCueSet(SubtitleNode parser, Map globalMap, Map cueMap, Map regionMap) {
        this.parser = parser;
        this.cueMap=cueMap;
        this.regionMap=regionMap;
        // A null global map becomes an empty one, so getCues never receives null for it.
        this.globalMap = globalMap != null ? Collections.unmodifiableMap(globalMap) : Collections.emptyMap();
        eventTimes = parser.getEventTimes();
    }

    @Override
    public List getCues(long timeUs) {
        return parser.getCues(timeUs, globalMap, cueMap, regionMap);
    }

    @Override
    public long getEventTime(int index) {
        return eventTimes[index];
    }

    @Override
    public int getEventTimeCount() {
        return eventTimes.length;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = N_2.e(eventTimes, timeUs, false, false);
        // A result at or past the array length means there is no later event and becomes -1.
        return (index < eventTimes.length) ? index : -1;
    }
}
