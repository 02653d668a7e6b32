// Stand-in: the smallest declaration of a media library's subtitle document node that the fragment subtitle2.SubtitleCueSet reads.
package subtitle2;

import java.util.List;
import java.util.Map;

public interface SubtitleNode {
    long[] getEventTimes();

    List getCues(long timeUs, Map globalMap, Map cueMap, Map regionMap);
}
