// Stand-in: the smallest declaration of a library's thread pool type that the fragment app.player.PlayerRegistry holds.
package concurrent;

import java.util.concurrent.Executor;

public interface ThreadPool extends Executor {
}
