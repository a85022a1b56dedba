package msh.app.lib.req.desc.iface;

import msh.app.lib.HeaderConditionType;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;

/**
 * One header condition: a header name, an optional value and how they are matched.
 */
public interface IMessageHeaderReqDesc extends IReqDesc {
    String getName();

    String getValue();

    HeaderConditionType getType();

    void setName(String name);

    void setValue(String value);

    void setType(HeaderConditionType type);

    SearchPatternType getSearchPattern();

    void setSearchPattern(SearchPatternType p);
}
