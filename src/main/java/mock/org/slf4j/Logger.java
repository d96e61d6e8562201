/*
 * Prints log calls to standard output with the same method names as slf4j. Every level goes to the
 * same stream with no prefix, and every level reports itself as enabled.
 */
package mock.org.slf4j;

public class Logger {

    /**
     * A Throwable argument selects this overload over the varargs one. It prints only
     * t.toString(), not the stack trace, and a null t throws NullPointerException.
     */
    public void debug(String message, Throwable t) {
        System.out.println(message + " " + t.toString());
    }

    public void error(String message, Throwable t) {
        System.out.println(message + " " + t.toString());
    }

    public void info(String message, Throwable t) {
        System.out.println(message + " " + t.toString());
    }

    public void warn(String message, Throwable t) {
        System.out.println(message + " " + t.toString());
    }

    /**
     * Formatting uses String.format, so arguments need %s placeholders, and slf4j-style {} markers
     * are printed literally.
     */
    public void debug(String format, Object... args) {
        System.out.println(String.format(format, args));
    }

    public void error(String format, Object... args) {
        System.out.println(String.format(format, args));
    }

    public void info(String format, Object... args) {
        System.out.println(String.format(format, args));
    }

    public void warn(String format, Object... args) {
        System.out.println(String.format(format, args));
    }

    /**
     * Always true, so any code guarded by these checks always runs.
     */
    public boolean isDebugEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isInfoEnabled() {
        return true;
    }

    public boolean isWarnEnabled() {
        return true;
    }
    
}
