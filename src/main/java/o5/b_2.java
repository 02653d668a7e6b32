/*
 * Implements i_2 with exactly one event, at time 0. The shared instance c holds no cues, and the
 * public constructor wraps a single cue. Non-negative times return the cues and negative times
 * none. getNextEventTimeIndex gives 0 only before time 0, and -1 after.
 */
package o5;

import g5.i_2;

import java.util.Collections;
import java.util.List;

final class b_2 implements i_2 {
   public static final b_2 c = new b_2();
   private final List cues;

   private b_2() {
      this.cues = Collections.EMPTY_LIST;
   }

   public b_2(g5.b_2 cue) {
      this.cues = Collections.singletonList(cue);
   }

   @Override
   public List getCues(long time) {
      List cues;
      if (time >= 0L) {
         cues = this.cues;
      } else {
         cues = Collections.EMPTY_LIST;
      }

      return cues;
   }

   @Override
   public long getEventTime(int index) {
      boolean isFirst;
      if (index == 0) {
         isFirst = true;
      } else {
         isFirst = false;
      }

      // Every index returns 0, and the flag passed on is true only for index 0.
      t5.a_2.a(isFirst);
      return 0L;
   }

   @Override
   public int getEventTimeCount() {
      return 1;
   }

   @Override
   public int getNextEventTimeIndex(long time) {
      int index;
      if (time < 0L) {
         index = 0;
      } else {
         index = -1;
      }

      return index;
   }
}
