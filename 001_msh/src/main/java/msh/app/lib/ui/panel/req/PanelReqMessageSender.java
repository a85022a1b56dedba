/*
 * Collects one or more sender email addresses, plus a match type, through the one-line input panel
 * of the base class. The constructor sets the labels and title, then loads the email text and
 * search pattern from the given descriptor. getDescList turns the input into one sender descriptor
 * per address.
 */
package msh.app.lib.ui.panel.req;

import java.util.ArrayList;

import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.desc.iface.IMessageSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.panel.AbstractPanelWildRegexOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelReqMessageSender extends AbstractPanelWildRegexOneLineInput<IReqDesc> {
	private static final long serialVersionUID = -4146753310488008867L;
	private IContext context;
	private final IMessageSenderReqDesc desc;
	
	public PanelReqMessageSender(IContext context, IMessageSenderReqDesc desc) {
		this.context = context;
		this.desc = desc;
		
		super.setDescription(null);
		super.setLabelText("Email address(es):", 'e');
		super.setMatchTypeLabelText("Match email address using:", 'm');
		super.setWindowTitle("Message Sender - Email Address");
		
		super.setUserInput(desc.getEmail());
		super.setSearchPattern(desc.getSearchPattern());
	}
	
	@Override
	public IMessageSenderReqDesc getDesc() { return null; }

	@Override
	public ArrayList<IReqDesc> getDescList() {
		ArrayList<IReqDesc> list = new ArrayList<IReqDesc>();
		// Input is split on semicolons and newlines and each piece is trimmed; "a@x; ;b@y" gives
		// "a@x" and "b@y", and the blank middle piece is skipped. Every resulting descriptor gets
		// the same search pattern.
		String[] splittedUserInput = super.getUserInput().split("[;\n]");
		for (String value : splittedUserInput) {
			value = value.trim();
			if (value.isEmpty()) // skip empty input
				continue;
			
			IMessageSenderReqDesc desc = new MessageSenderReqDesc();
			desc.setEmail(value);
			desc.setSearchPattern(super.getSearchPattern());
			list.add(desc);
		}
		
		return list;
	}

	@Override
	public String getHelpUrl() {
		// Returns null when no UI environment is registered; otherwise it returns the help URL
		// stored under this key.
		IUIEnvContext env = context.get(IUIEnvContext.class);
		if (env == null)
			return null;
		
		return env.get("url:131");
	}
}
