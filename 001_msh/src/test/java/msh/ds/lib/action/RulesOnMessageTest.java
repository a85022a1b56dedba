/*
 * Copies the shipped install/etc into a temporary folder, loads it with SettingsManager and runs
 * the signature and disclaimer rules on fixture messages. The run helper builds a message context
 * the same way for every test. ActionCollector turns each rule set into actions, which are
 * gathered in the order given and then executed together by one ActionExecutor on the message.
 * Each test gets freshly loaded settings in load, so changes a test makes to the disclaimer rule
 * stay within that test. The static install and context helpers are public so other tests can
 * reuse them.
 */
package msh.ds.lib.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.LibMailFixture;
import msh.app.lib.Message;
import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.ldap.Ldap;
import msh.app.lib.ldap.iface.ILdap;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.desc.TimeRangeReqDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.ds.lib.DisclaimerRule;
import msh.ds.lib.IO;
import msh.ds.lib.settings.SettingsManager;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.settings.context.EnvContext;
import msh.lib.base.ContextAdapter;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

/**
 * The shipped install/etc settings run on a message the way MilterHandler.eom runs them:
 * signature rules, then disclaimer rules, collected by ActionCollector and run by ActionExecutor.
 */
public class RulesOnMessageTest {

	/**
	 * Text expected from the shipped disclaimer when it is applied.
	 */
	public static final String DISCLAIMER = "If you are not the intended recipient, please tell the sender";

	@TempDir
	Path dir;

	IEnvContext env;
	IMilterSettings settings;

	/** The shipped install/etc, copied, loaded as the settings daemon's Entry loads it. */
	public static IEnvContext install(Path dir) throws Exception {
		// The path is resolved from the repository root or from the module folder, whichever
		// exists.
		File shipped = new File("install/etc").exists() ? new File("install/etc") : new File("../install/etc");
		FileUtils.copyDirectory(shipped, dir.resolve("etc").toFile());
		IEnvContext env = new EnvContext(dir.toString());
		// The settings file and template folder are named relative to the copied etc, so nothing
		// in the repository is read after the copy.
		env.put(IO.FILENAME_SETTINGS, "settings.xml");
		env.put(IO.DIRPATH_TEMPLATES, dir.resolve("etc").resolve("templates").toString());
		return env;
	}

	public static IContext context(IEnvContext env) {
		IContext ctx = new ContextAdapter();
		ctx.put(IEnvContext.class, env);
		ctx.put(BufferedReadFileToString.class, new BufferedReadFileToString());
		return ctx;
	}

	/**
	 * Settings are reloaded for every test, so disclaimerRule returns a new rule object each time.
	 */
	@BeforeEach
	void load() throws Exception {
		env = install(dir);
		settings = new SettingsManager(context(env)).get();
	}

	/** The message context of eom, then collect and execute the given rule sets. */
	Message run(Message msg, IActionDesc... rules) throws Exception {
		// The message's processing trace serves as the logger, and the templates, LDAP and
		// signature settings come from the loaded settings.
		IContext ctx = context(env);
		ctx.put(ILogger.class, msg.getProcessingTrace());
		ctx.put(TemplatesDescCollection.class, settings.getTemplateDescCollection());
		Ldap ldap = new Ldap();
		ldap.setSettings(ctx, settings.getLdapSettings());
		ctx.put(ILdap.class, ldap);
		ctx.put(ISignatureSettings.class, settings.getSignatureSettings());
		ActionCollector collector = new ActionCollector(ctx, msg);
		IActionDescCollection actions = new ActionDescCollection();
		// Collects every rule set before executing anything; the order of the arguments is the
		// order the actions are applied in.
		for (IActionDesc ruleSet : rules) {
			actions.addAll(collector.proceed(ruleSet));
		}
		new ActionExecutor(ctx, msg).proceed(actions);
		return msg;
	}

	/**
	 * Parses the message and returns its content as a String, which holds only for single-part
	 * text messages.
	 */
	static String text(Message msg) throws Exception {
		return (String) LibMailFixture.parse(msg).getContent();
	}

	/**
	 * The first action of the shipped disclaimer rules, which the tests reshape by setting its
	 * conditions and exceptions.
	 */
	static DisclaimerRule disclaimerRule(IMilterSettings settings) {
		return (DisclaimerRule) settings.getDisclaimerRules().getActions().getFirst();
	}

	@Test
	void disclaimerGoesBelowPlainAndHtmlParts() throws Exception {
		// Builds a multipart/alternative message with a plain part first and an HTML part second,
		// so the indices below refer to those two parts.
		MimeMessage mm = LibMailFixture.plain("");
		MimeMultipart alt = new MimeMultipart("alternative");
		MimeBodyPart plain = new MimeBodyPart();
		plain.setText("Hello Bob", "utf-8");
		MimeBodyPart html = new MimeBodyPart();
		html.setContent("<html><body><p>Hello Bob</p></body></html>", "text/html; charset=utf-8");
		alt.addBodyPart(plain);
		alt.addBodyPart(html);
		mm.setContent(alt);
		mm.saveChanges();

		MimeMultipart out = (MimeMultipart) LibMailFixture.parse(
				run(LibMailFixture.message(mm), settings.getSignatureRules(), settings.getDisclaimerRules())).getContent();

		String outPlain = (String) out.getBodyPart(0).getContent();
		String outHtml = (String) out.getBodyPart(1).getContent();
		assertTrue(outPlain.indexOf(DISCLAIMER) > outPlain.indexOf("Hello Bob"), outPlain);
		assertTrue(outHtml.indexOf(DISCLAIMER) > outHtml.indexOf("Hello Bob"), outHtml);
		// In the HTML part the disclaimer must be inside the body element, before its closing tag.
		assertTrue(outHtml.indexOf(DISCLAIMER) < outHtml.indexOf("</body>"), outHtml);
		// the signature's variable is filled from the envelope
		assertTrue(outPlain.contains("Best regards,\nalice@example.com"), outPlain);
	}

	@Test
	void unmatchedConditionOrMatchedExceptionLeavesBodyUnchanged() throws Exception {
		DisclaimerRule rule = disclaimerRule(settings);
		// A condition requiring a sender that the fixture does not have, so the rule does not
		// apply.
		ReqDescCollection others = new ReqDescCollection(AnyOrAllType.ALL);
		others.add(new MessageSenderReqDesc("nobody@example.org", SearchPatternType.EXACT));
		rule.setConditions(others);
		Message msg = LibMailFixture.message(LibMailFixture.plain("Hello Bob"));
		// A copy of the body bytes taken before running, to compare against afterwards.
		byte[] before = msg.getBodyBytes().clone();
		assertArrayEquals(before, run(msg, settings.getDisclaimerRules()).getBodyBytes());

		ReqDescCollection alice = new ReqDescCollection(AnyOrAllType.ANY);
		alice.add(new MessageSenderReqDesc("alice@example.com", SearchPatternType.EXACT));
		rule.setConditions(new ReqDescCollection(AnyOrAllType.ALL));
		rule.setExceptions(alice);
		assertArrayEquals(before, run(msg, settings.getDisclaimerRules()).getBodyBytes());
	}

	@Test
	void timeRangeConditionAppliesOnlyWithinItsDates() throws Exception {
		long now = System.currentTimeMillis();
		long day = 24L * 60 * 60 * 1000;
		DisclaimerRule rule = disclaimerRule(settings);
		ReqDescCollection past = new ReqDescCollection(AnyOrAllType.ALL);
		// This range ended a day ago, so the disclaimer is expected to be absent.
		past.add(new TimeRangeReqDesc(new Date(now - 2 * day), new Date(now - day)));
		rule.setConditions(past);
		assertFalse(text(run(LibMailFixture.message(LibMailFixture.plain("Hello Bob")), settings.getDisclaimerRules())).contains(DISCLAIMER));

		ReqDescCollection current = new ReqDescCollection(AnyOrAllType.ALL);
		// This range spans now, from one day before to one day after, so the disclaimer is
		// expected.
		current.add(new TimeRangeReqDesc(new Date(now - day), new Date(now + day)));
		rule.setConditions(current);
		assertTrue(text(run(LibMailFixture.message(LibMailFixture.plain("Hello Bob")), settings.getDisclaimerRules())).contains(DISCLAIMER));
	}

	@Test
	void noDuplicatesStopsASecondDisclaimer() throws Exception {
		// The second run is on the same message object, which already carries the disclaimer, so
		// its text is expected to stay identical.
		Message msg = run(LibMailFixture.message(LibMailFixture.plain("Hello Bob")), settings.getDisclaimerRules());
		String once = text(msg);
		assertTrue(once.contains(DISCLAIMER), once);

		assertEquals(once, text(run(msg, settings.getDisclaimerRules())));
	}

	@Test
	void signatureGoesAboveTheQuotedReply() throws Exception {
		// Contains an original-message marker, and the signature is expected between the new text
		// and that marker.
		Message msg = LibMailFixture.message(LibMailFixture.plain(
				"Thanks, agreed.\n\n-----Original Message-----\nFrom: bob@example.com\nCan we meet?"));
		String out = text(run(msg, settings.getSignatureRules()));

		int signature = out.indexOf("Best regards,");
		assertTrue(signature > out.indexOf("Thanks, agreed."), out);
		assertTrue(signature < out.indexOf("-----Original Message-----"), out);
	}
}
