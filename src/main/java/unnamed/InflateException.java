package unnamed;

/**
 * Exception without message or cause.
 */
public final class InflateException extends Exception
{
  
  /**
   * The byte argument is ignored.
   */
  public InflateException (byte b) {
  }

  public InflateException () {
  }
}
