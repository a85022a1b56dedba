/*
 * Builds the editor panel for a requirement descriptor by dispatching on the descriptor's runtime
 * class to one create overload of a single shared Creator instance. getPanel first stores the
 * context and the extra services container in static fields, then invokes the dispatcher. The
 * chosen overload reads those fields and writes the new panel into the static result field, which
 * getPanel then returns. Because this hand-off goes through static state, the assignments in
 * getPanel have to happen before the dispatch. The four overloads for user and group checks on
 * sender or recipient also need the services container, from which they fetch LDAP settings for
 * their panels.
 */
package msh.app.lib.ui.wizard;

import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.protector.MessageCountProtectionReqDesc;
import msh.app.lib.req.desc.AttachCountReqDesc;
import msh.app.lib.req.desc.AttachNameReqDesc;
import msh.app.lib.req.desc.AttachSizeReqDesc;
import msh.app.lib.req.desc.AttachTypeReqDesc;
import msh.app.lib.req.desc.EnvParticipantReqDesc;
import msh.app.lib.req.desc.EnvSenderReqDesc;
import msh.app.lib.req.desc.MessageCountBasedOnRecipientReqDesc;
import msh.app.lib.req.desc.MessageCountBasedOnSenderReqDesc;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageKeywordSearchingReqDesc;
import msh.app.lib.req.desc.MessageRecipientIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageRecipientIsUserReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageRecipientsCountReqDesc;
import msh.app.lib.req.desc.MessageSenderIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageSenderIsUserReqDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.desc.MessageSizeReqDesc;
import msh.app.lib.req.desc.TimeRangeExReqDesc;
import msh.app.lib.req.desc.TimeRangeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.IDescPanel;
import msh.app.lib.ui.panel.req.PanelReqAttachCount;
import msh.app.lib.ui.panel.req.PanelReqAttachName;
import msh.app.lib.ui.panel.req.PanelReqAttachSize;
import msh.app.lib.ui.panel.req.PanelReqAttachType;
import msh.app.lib.ui.panel.req.PanelReqEnvRecipient;
import msh.app.lib.ui.panel.req.PanelReqEnvSender;
import msh.app.lib.ui.panel.req.PanelReqMessageCount;
import msh.app.lib.ui.panel.req.PanelReqMessageCountBasedOnRecipient;
import msh.app.lib.ui.panel.req.PanelReqMessageCountBasedOnSender;
import msh.app.lib.ui.panel.req.PanelReqMessageHeader;
import msh.app.lib.ui.panel.req.PanelReqMessageKeywordSearching;
import msh.app.lib.ui.panel.req.PanelReqMessageRecipient;
import msh.app.lib.ui.panel.req.PanelReqMessageRecipientIsInGroup;
import msh.app.lib.ui.panel.req.PanelReqMessageRecipientIsUser;
import msh.app.lib.ui.panel.req.PanelReqMessageRecipientsCount;
import msh.app.lib.ui.panel.req.PanelReqMessageSender;
import msh.app.lib.ui.panel.req.PanelReqMessageSenderIsInGroup;
import msh.app.lib.ui.panel.req.PanelReqMessageSenderIsUser;
import msh.app.lib.ui.panel.req.PanelReqMessageSize;
import msh.app.lib.ui.panel.req.PanelReqTimeRange;
import msh.app.lib.ui.panel.req.PanelReqTimeRangeEx;
import msh.lib.base.dispatcher.MultiMethodEx;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServicesContainer;

public class WizardPageReqFactory {

	/**
	 * Holds one create overload per supported descriptor class. Each overload returns nothing and
	 * instead writes the outer class's static result, reading the static context and, where
	 * needed, data. The overloads are private because they are reached only through the name-based
	 * dispatcher in getPanel.
	 */
	private static class Creator
	{
		private void create(MessageSenderReqDesc desc)
		{
			result = new PanelReqMessageSender(context, desc);
		}
		
		/**
		 * Requires the services container because this panel is built with LDAP settings taken
		 * from it. A null container fails here with an UnsupportedOperationException rather than
		 * producing a panel. The same check is repeated in the other three LDAP-backed overloads.
		 */
		private void create(MessageSenderIsUserReqDesc desc)
		{
			if (data == null)
			{
				throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid IServicesContainer (additional data)!");
			}
			
			ILdapSettings ldap = data.get(ILdapSettings.class);
			result = new PanelReqMessageSenderIsUser(context, desc, ldap);
		}
		
		private void create(MessageSenderIsInGroupReqDesc desc)
		{
			if (data == null)
			{
				throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid IServicesContainer (additional data)!");
			}
			
			ILdapSettings ldap = data.get(ILdapSettings.class);
			result = new PanelReqMessageSenderIsInGroup(context, desc, ldap);
		}
		
		private void create(MessageRecipientReqDesc desc)
		{
			result = new PanelReqMessageRecipient(context, desc);	
		}
		
		private void create(MessageRecipientIsUserReqDesc desc)
		{
			if (data == null)
			{
				throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid IServicesContainer (additional data)!");
			}
			
			ILdapSettings ldap = data.get(ILdapSettings.class);
			result = new PanelReqMessageRecipientIsUser(context, desc, ldap);			
		}
		
		private void create(MessageRecipientIsInGroupReqDesc desc)
		{
			if (data == null)
			{
				throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid IServicesContainer (additional data)!");
			}
			
			ILdapSettings ldap = data.get(ILdapSettings.class);
			result = new PanelReqMessageRecipientIsInGroup(context, desc, ldap);			
		}	
		
		private void create(MessageHeaderReqDesc desc)
		{
			result = new PanelReqMessageHeader(context, desc);
		}
		
		private void create(AttachNameReqDesc desc)
		{
			result = new PanelReqAttachName(context, desc);
		}	
		
		private void create(AttachTypeReqDesc desc)
		{
			result = new PanelReqAttachType(context, desc);
		}	
		
		/**
		 * EnvParticipantReqDesc is paired with PanelReqEnvRecipient. The names differ, but this is
		 * the only overload that accepts that descriptor type.
		 */
		private void create(EnvParticipantReqDesc desc)
		{
			result = new PanelReqEnvRecipient(context, desc);
		}
		
		private void create(EnvSenderReqDesc desc)
		{
			result = new PanelReqEnvSender(context, desc);
		}	
		
		private void create(MessageSizeReqDesc desc)
		{
			result = new PanelReqMessageSize(context, desc);
		}
		
		private void create(AttachSizeReqDesc desc)
		{
			result = new PanelReqAttachSize(context, desc);
		}	
		
		private void create(AttachCountReqDesc desc)
		{
			result = new PanelReqAttachCount(context, desc);
		}	
		
		/**
		 * This descriptor comes from the protector package rather than req.desc, yet it is
		 * dispatched the same way as the others and gets a PanelReqMessageCount.
		 */
		private void create(MessageCountProtectionReqDesc desc)
		{
			result = new PanelReqMessageCount(context, desc);
		}
		
		private void create(TimeRangeReqDesc desc)
		{
			result = new PanelReqTimeRange(context, desc);
		}
		
		private void create(MessageRecipientsCountReqDesc desc)
		{
			result = new PanelReqMessageRecipientsCount(context, desc);
		}
		
		private void create(MessageCountBasedOnSenderReqDesc desc)
		{
			result = new PanelReqMessageCountBasedOnSender(context, desc);
		}
		
		private void create(MessageCountBasedOnRecipientReqDesc desc)
		{
			result = new PanelReqMessageCountBasedOnRecipient(context, desc);
		}
		
		private void create(MessageKeywordSearchingReqDesc desc)
		{
			result = new PanelReqMessageKeywordSearching(context, desc);
		}		
		
		private void create(TimeRangeExReqDesc desc)
		{
			result = new PanelReqTimeRangeEx(context, desc);
		}		
	}
	
	/**
	 * A single instance is reused by every getPanel call. It keeps no state of its own; everything
	 * it needs lives in the static fields below.
	 */
	private static Creator creator = new Creator();
	
	/**
	 * Output slot written by whichever create overload runs, and read by getPanel right after
	 * dispatch.
	 */
	private static IDescPanel<IReqDesc> result = null;
	private static IContext context;
	/**
	 * Extra services passed in on each call. Only the LDAP-backed overloads read it, so callers
	 * may pass null for any other descriptor type.
	 */
	private static IServicesContainer data = null;
	 
	/**
	 * Returns the panel for req, built with the given context. data must be non-null when req is
	 * one of the sender or recipient user or group descriptors, otherwise the matching overload
	 * throws. Exceptions from the dispatcher propagate to the caller.
	 */
	@SuppressWarnings("unchecked")
	public static IDescPanel<IReqDesc> getPanel(IContext context, IReqDesc req, IServicesContainer data) throws Exception
	{
		WizardPageReqFactory.context = context;
		WizardPageReqFactory.data = data;
		// dispatches to the Creator.create overload matching the runtime type of req
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(creator.getClass(), "create");
		mm.invoke(creator, req);
		
		return result;
	}	
}
