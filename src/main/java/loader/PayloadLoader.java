/*
 * Loads a Source's data, given as a DataSource and its DataSize, returning through a Kotlin
 * Continuation.
 */
package loader;

import kotlin.coroutines.Continuation;

import r3.DataSource;

import s3.DataSize;

public interface PayloadLoader {

    Object load(Source source, Continuation continuation);

    interface Source {
        DataSource getDataSource();

        DataSize getSize();

    }
}
