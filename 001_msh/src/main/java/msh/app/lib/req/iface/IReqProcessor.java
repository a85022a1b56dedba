package msh.app.lib.req.iface;

/**
 * Evaluates a collection of conditions; the results are read back after proceed.
 */
public interface IReqProcessor {
    void proceed(IReqDescCollection collection);

    boolean isAllMatched();

    boolean isAnyMatched();
}
