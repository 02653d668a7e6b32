// Stand-in: the smallest declaration of a media library's subtitle type that the fragment cues.CueTimeline implements.
package g5;

import java.util.List;

public interface Subtitle {
    List getCues(long timeUs);

    long getEventTime(int index);

    int getEventTimeCount();

    int getNextEventTimeIndex(long timeUs);
}
