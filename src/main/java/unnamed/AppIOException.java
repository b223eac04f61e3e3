package unnamed;

import java.io.IOException;

/**
 * IOException subclass with no fields or methods of its own, used to tell this application's I/O
 * failures apart.
 */
public final class AppIOException extends IOException {

}
