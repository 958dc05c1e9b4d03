package sg.com.telmezo.reportwriter.rt;

/**
 * An open report view; close() frees what it holds.
 */
public interface ISession {
    void close();
}
