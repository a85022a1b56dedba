/*
 * Reads and writes the time-range element in its plain form, with from and to attributes in
 * MM/dd/yyyy HH:mm, mapped to a TimeRangeReqDesc.
 */
package msh.app.lib.xml.req;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import msh.app.lib.req.desc.TimeRangeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.helpers.DateHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * TimeRange request description xml parser.
 *
 */
@Deprecated
public class TimeRangeReqDescXml implements
	IReqDescXml
{
    // ======================================================================
    // CONST
    // ======================================================================

    private static final String TIMERANGE_NODE = "time-range";

    private static final String TIMERANGE_FROM_ATTR = "from";

    private static final String TIMERANGE_TO_ATTR = "to";

    private static final String TIMERANGE_TIME_FORMAT = "MM/dd/yyyy HH:mm";

    // ======================================================================
    // IMPLEMENTS IReqDescXml
    // ======================================================================

    @Override
    public String getNodeName()
    {
	return TIMERANGE_NODE;
    }

    @Override
    public IReqDesc parse(Element el)
    {
	String fromStr = el.getAttribute(TIMERANGE_FROM_ATTR);
	String toStr = el.getAttribute(TIMERANGE_TO_ATTR);

	DateFormat dt = new SimpleDateFormat(TIMERANGE_TIME_FORMAT);

	Date dateFrom = null;
	Date dateTo = null;

	// A ParseException is swallowed: a bad from leaves both dates null, a bad to leaves only
	// dateTo null, and a description is returned either way.
	try
	{
	    dateFrom = dt.parse(fromStr);
	    dateTo = dt.parse(toStr);
	} catch (ParseException e)
	{
	}

	return new TimeRangeReqDesc(dateFrom, dateTo);
    }

    @Override
    public Element createElement(Document doc, IReqDesc req)
    {
	// Only a TimeRangeReqDesc is written; any other description gives null.
	if (!(req instanceof TimeRangeReqDesc))
	{
	    return null;
	}

	TimeRangeReqDesc desc = (TimeRangeReqDesc) req;

	Element el = doc.createElement(TIMERANGE_NODE);

	// Both attributes use the same combined format that parse reads back.
	el.setAttribute(TIMERANGE_FROM_ATTR,
		DateHelper.getDateFormat(desc.getDateFrom(), TIMERANGE_TIME_FORMAT));

	el.setAttribute(TIMERANGE_TO_ATTR,
		DateHelper.getDateFormat(desc.getDateTo(), TIMERANGE_TIME_FORMAT));

	return el;
    }

}
