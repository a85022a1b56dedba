package msh.app.lib.req.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * Description of one condition; the processor registered for its type evaluates it.
 */
public interface IReqDesc extends Serializable, Comparable<IReqDesc>, ICloneable<IReqDesc>, IDescDisplayable {
}
