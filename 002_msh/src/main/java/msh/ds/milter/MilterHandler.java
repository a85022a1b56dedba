/*
 * Runs the whole end-of-message pass for one mail. It reads settings through the data receiver and
 * configures both loggers from the server config. It may dump the message, then tags it with an
 * X-MSH-Id and builds a per-message context. After scanning attachments it collects signature and
 * then disclaimer actions, checks the license only when any action matched, and executes them.
 * Every exit goes through status(..., true), and failures go to exception() instead of reaching
 * the MTA.
 */
package msh.ds.milter;

import com.sendmail.jilter.JilterEOMActions;
import com.sendmail.jilter.JilterStatus;

import java.util.Properties;

import msh.app.lib.LicenseChecker;
import msh.app.lib.Message;
import msh.app.lib.MessageDump;
import msh.app.lib.MilterHandlerStatus;
import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IServerConfig;
import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.ldap.cache.ILdapCache;
import msh.app.lib.ldap.iface.ILdap;
import msh.app.lib.log.MessageLogger;
import msh.app.lib.log.iface.IMessageLogger;
import msh.app.lib.log.iface.IMessageProcessingTrace;
import msh.app.lib.protector.iface.IMessageCountProtector;
import msh.app.lib.protector.iface.IVariablesCounter;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.milter.MilterHandlerAdapter;
import msh.app.milter.MilterLogger;
import msh.app.milter.actions.MilterMessageActions;
import msh.ds.lib.action.ActionCollector;
import msh.ds.lib.action.ActionExecutor;
import msh.ds.lib.settings.iface.IDisclaimerRules;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.ISignatureRules;
import msh.ds.milter.iface.IDataReceiver;
import msh.lib.base.ContextAdapter;
import msh.lib.base.SearchPatternType;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

public class MilterHandler extends MilterHandlerAdapter {
	public MilterHandler(IContext ctx) {
		super(ctx);

	}

	@Override
	public JilterStatus eom(JilterEOMActions eomActions, Properties properties) {
		// Stays CONTINUE unless the executor returns a status, so missing settings and caught
		// exceptions let the mail pass unchanged.
		IMilterHandlerStatus handlerStatus = MilterHandlerStatus.CONTINUE;

		try {
			IDataReceiver receiver = (IDataReceiver) context.get(IDataReceiver.class);

			if (receiver == null) {
				throw new UnsupportedOperationException("PROVIDE VALID IDATARECEIVER!");
			}

			IEnvContext env = (IEnvContext) context.get(IEnvContext.class);
			if (env == null) {
				// Context was not provided!
				throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid IEnvContext!");
			}

			IMilterSettings settings = (IMilterSettings) receiver.getSettings();

			if (settings == null) {
				info("Cannot read milter settings.");
				// Not flushed (canDeinit is false), but the next message must start afresh.
				initNewMessage();
				return status(handlerStatus, true);
			}

			IServerConfig serverConfig = settings.getServerConfig();

			if (serverConfig == null) {
				info("Cannot read server config.");
				// Not flushed (canDeinit is false), but the next message must start afresh.
				initNewMessage();
				return status(handlerStatus, true);
			}

			MilterLogger logger = (MilterLogger) context.get(ILogger.class);

			if (logger != null) {
				logger.setEnabled(serverConfig.isDiagnosticsEnabled());
				logger.setOnlyErrors(serverConfig.isStoreOnlyErrors());
				logger.setMaxHourOld(serverConfig.getLogsOld());
			}

			// Set only once settings and server config are both present; the two early returns
			// above run with it still false.
			canDeinit = true;

			// Fill MTA macros
			addMTAMacros(properties);
			// Stays null unless the subject matched and the dump ran; it is checked later to add a
			// line to the trace.
			String pathToDumpedMessage = null;

			// Dump message
			if (serverConfig.isDumpMessagesEnabled()) {
				info("Dump messages enabled.");

				IMessage message = getMessage();
				String subject = MessageHelper.getSubject(message);

				if (RegexHelper.match(SearchPatternType.EXACT, subject, serverConfig.getPhraseInSubject(), false)) {
					MessageDump dump = new MessageDump(context);
					pathToDumpedMessage = dump.proceed(message);

					info(String.format("Phrase '%s' found in subject. Message dumped to: %s",
							serverConfig.getPhraseInSubject(), pathToDumpedMessage));
				} else {
					info(String.format("Phrase '%s' not found in subject.", serverConfig.getPhraseInSubject()));
				}
			}

			// --- VERIFY IF ENGINE PROCESSED IT
			IMimeHeader idHeader = getMessage().getHeaders().getHeader("X-MSH-Id");

			// A present X-MSH-Id means the engine has already seen this mail, so its id is reused.
			// Otherwise the engine's own id is written as a new header, so a later pass recognises
			// the mail.
			if (idHeader != null) {
				getMessage().setId(idHeader.getValue());
			} else {
				eomActions.addheader("X-MSH-Id", getMessage().getId());
			}

			IMessageLogger messageLogger = (IMessageLogger) context.get(IMessageLogger.class);
			if (messageLogger == null) {
				throw new UnsupportedOperationException("PROVIDE VALID IMESSAGELOGGER");
			}

			// Only the concrete MessageLogger takes configuration; other implementations are used
			// as they are.
			if (messageLogger instanceof MessageLogger) {
				MessageLogger ml = (MessageLogger) messageLogger;

				ml.setEnabled(serverConfig.isDiagnosticsEnabled());
				ml.setMaxLogsCount(serverConfig.getLogsOld());
				ml.setOnlyErrors(serverConfig.isStoreOnlyErrors());
			}

			ILdap ldap = (ILdap) context.get(ILdap.class);
			// LDAP settings are applied again on each message, so edits to the settings take
			// effect without a restart.
			ldap.setSettings(context, settings.getLdapSettings());

			ILdapCache ldapCache = (ILdapCache) context.get(ILdapCache.class);

			// --- Create context & add additional objects for execute engine
			Message msg = getMessage();
			IMessageProcessingTrace messageTrace = msg.getProcessingTrace();

			// A fresh context for each message. ILogger maps to the message's processing trace, so
			// engine output goes to that message's trace and not to the milter logger.
			IContext messageCtx = new ContextAdapter();

			messageCtx.put(ILogger.class, messageTrace);
			messageCtx.put(IEnvContext.class, context.get(IEnvContext.class));
			messageCtx.put(IMessageCountProtector.class, context.get(IMessageCountProtector.class));
			messageCtx.put(BufferedReadFileToString.class, context.get(BufferedReadFileToString.class));
			messageCtx.put(IVariablesCounter.class, context.get(IVariablesCounter.class));
			messageCtx.put(TemplatesDescCollection.class, settings.getTemplateDescCollection());
			messageCtx.put(ILdap.class, ldap);
			messageCtx.put(ISignatureSettings.class, settings.getSignatureSettings());
			messageCtx.put(ILdapCache.class, ldapCache);
			// Must be set before the executor runs, because actions reach the MTA through this
			// wrapper around eomActions.
			msg.setMilterActions(new MilterMessageActions(eomActions));

			// If message was dumped, inform user
			if (pathToDumpedMessage != null) {
				messageTrace.info("Message dumped to: %s", pathToDumpedMessage);
			}

			// ======================================
			// === SCAN MESSAGE FOR ATTACHMENTS
			// ======================================
			messageTrace.info("-- PREPROCESSING --");
			IAttachmentCollection attachments = MessageHelper.scanForAttachments(messageTrace, msg);
			msg.setAttachmentCollection(attachments);

			// ======================================
			// === COLLECT & MATCH ACTIONS TO EXECUTE
			// ======================================
			messageTrace.info("-- COLLECTING ACTIONS --");

			// One collector serves both rule sets. Signature actions are added before disclaimer
			// actions, and that order is kept in the combined collection handed to the executor.
			ActionCollector collector = new ActionCollector(messageCtx, msg);

			ISignatureRules signatureRules = settings.getSignatureRules();
			IActionDescCollection signatureActions = collector.proceed(signatureRules);

			IDisclaimerRules disclaimerRules = settings.getDisclaimerRules();
			IActionDescCollection disclaimerActions = collector.proceed(disclaimerRules);

			IActionDescCollection actions = new ActionDescCollection();
			actions.addAll(signatureActions);
			actions.addAll(disclaimerActions);

			// =====================================
			// === CHECK LICENSE
			// =====================================
			LicenseChecker licenseChecker = (LicenseChecker) context.get(LicenseChecker.class);

			if (licenseChecker == null) {
				throw new UnsupportedOperationException("PROVIDE VALID LICENSECHECKER!");
			}

			// The license is consulted only when at least one action matched. For example, a mail
			// with no matching rules skips the check and runs the executor on an empty collection,
			// while a failed check returns ACCEPT and nothing is executed.
			if (actions != null && actions.size() > 0) {
				if (licenseChecker.proceed(messageCtx, msg, receiver.getLicense()) == false) {
					return status(MilterHandlerStatus.ACCEPT, true);
				}
			}

			// ======================================
			// === EXECUTE RULES
			// ======================================
			messageTrace.info("-- EXECUTING ACTIONS --");

			ActionExecutor actionExecutor = new ActionExecutor(messageCtx, msg);
			// The executor's status replaces the default and becomes the handler's reply.
			handlerStatus = actionExecutor.proceed(actions);
		} catch (Exception exc) {
			// The exception is passed to the adapter, and control falls through to return the
			// status held so far, normally CONTINUE.
			exception(exc);
		}

		return status(handlerStatus, true);
	}
}
