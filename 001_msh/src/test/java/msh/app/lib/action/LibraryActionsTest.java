/*
 * Tests each library action on its own. setUp gives every test a new context and a copy of the
 * attachment message; run wraps one desc in an ActionDescCollection and hands it to a fresh
 * Executor. The outcome is then read back through LibMailFixture.parse, from the envelope, or from
 * the returned status. The temporary folder serves as the templates folder and as the base for the
 * save paths. After each test, any folder the save actions created relative to the working
 * directory is removed.
 */
package msh.app.lib.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import msh.app.lib.ComparisonType;
import msh.app.lib.LibMailFixture;
import msh.app.lib.Message;
import msh.app.lib.MilterHandlerStatus;
import msh.app.lib.MultiRecipientsMapDesc;
import msh.app.lib.ParticipantType;
import msh.app.lib.PostfixMTA;
import msh.app.lib.SendmailMTA;
import msh.app.lib.SizeUnit;
import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.desc.AttachAddActionDesc;
import msh.app.lib.action.desc.AttachCompressActionDesc;
import msh.app.lib.action.desc.AttachRemoveNameActionDesc;
import msh.app.lib.action.desc.AttachRemoveSizeActionDesc;
import msh.app.lib.action.desc.AttachRemoveTypeActionDesc;
import msh.app.lib.action.desc.AttachSaveActionDesc;
import msh.app.lib.action.desc.AttachStripActionDesc;
import msh.app.lib.action.desc.AutoreplyMessageActionDesc;
import msh.app.lib.action.desc.BlockMessageActionDesc;
import msh.app.lib.action.desc.EnvRecipientAddActionDesc;
import msh.app.lib.action.desc.SubjectModifyActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.helpers.MessageHelper;
import msh.lib.base.helpers.FsUtils;
import msh.app.lib.iface.AutoreplyDeliveryType;
import msh.app.lib.iface.IMTA;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.MilterHandlerStatusType;
import msh.app.lib.req.desc.iface.IMessageRecipientReqDesc;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.lib.base.ContextAdapter;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The library's actions, registered by an executor the way ds ActionExecutor registers its own,
 * on a message with report.pdf (3000 bytes) and notes.txt attached.
 */
class LibraryActionsTest {

	/**
	 * Registers one action per desc class, each bound to the executor's context and message; the
	 * strip and autoreply actions also get the templates folder and the template collection.
	 */
	static class Executor extends ActionExecutorBase {
		Executor(IContext context, IMessage message, String templatesDir, TemplatesDescCollection templates) throws CloneNotSupportedException {
			super(context, message);
			this.add(AttachAddActionDesc.class, new AttachAddAction(this.context, this.getMessage()));
			this.add(AttachCompressActionDesc.class, new AttachCompressAction(this.context, this.getMessage()));
			this.add(AttachRemoveNameActionDesc.class, new AttachRemoveNameAction(this.context, this.getMessage()));
			this.add(AttachRemoveSizeActionDesc.class, new AttachRemoveSizeAction(this.context, this.getMessage()));
			this.add(AttachRemoveTypeActionDesc.class, new AttachRemoveTypeAction(this.context, this.getMessage()));
			this.add(AttachSaveActionDesc.class, new AttachSaveAction(this.context, this.getMessage()));
			this.add(AttachStripActionDesc.class, new AttachStripAction(this.context, this.getMessage(), templatesDir, templates));
			this.add(BlockMessageActionDesc.class, new BlockMessageAction(this.context, this.getMessage()));
			this.add(EnvRecipientAddActionDesc.class, new EnvRecipientAddAction(this.context, this.getMessage()));
			this.add(SubjectModifyActionDesc.class, new SubjectModifyAction(this.context, this.getMessage()));
			this.add(AutoreplyMessageActionDesc.class, new AutoreplyMessageAction(this.context, this.getMessage(), templatesDir, templates));
		}
	}

	/**
	 * JUnit creates a new folder for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	private ContextAdapter ctx;
	private Message message;
	/**
	 * Tests add their templates here before calling run, because each Executor is built with this
	 * collection.
	 */
	private TemplatesDescCollection templates = new TemplatesDescCollection();

	@BeforeEach
	void setUp() throws Exception {
		ctx = LibMailFixture.context();
		// Body part 0 is the text, part 1 is report.pdf and part 2 is notes.txt.
		message = LibMailFixture.message(LibMailFixture.withAttachments());
	}

	/**
	 * A new Executor is built on each call, so the actions work on whatever message the field
	 * holds at that moment, including one a test has replaced.
	 */
	private IMilterHandlerStatus run(IActionDesc desc) throws Exception {
		ActionDescCollection actions = new ActionDescCollection();
		actions.add(desc);
		return new Executor(ctx, message, dir.toString(), templates).proceed(actions);
	}

	/** File names of the attachments of the message as it would go back to the MTA. */
	private List<String> attachments() throws Exception {
		MimeMessage mm = LibMailFixture.parse(message);
		List<String> names = new ArrayList<String>();
		// The cast assumes a multipart result; the tests that call this leave or produce a
		// multipart message.
		MimeMultipart mp = (MimeMultipart) mm.getContent();
		for (int i = 0; i < mp.getCount(); i++) {
			BodyPart part = mp.getBodyPart(i);
			// Parts without a file name, such as the text body, are not counted as attachments.
			if (part.getFileName() != null) {
				names.add(part.getFileName());
			}
		}
		return names;
	}

	@Test
	void attachAddAppendsTheFile() throws Exception {
		Path csv = Files.writeString(dir.resolve("extra.csv"), "a;b");
		// Replaces the default message with a single-part one, so the action has to turn it into
		// multipart/mixed, as the Content-Type check shows.
		message = LibMailFixture.message(LibMailFixture.plain("Just text"));
		run(new AttachAddActionDesc(csv.toString()));
		assertEquals(List.of("extra.csv"), attachments());
		assertTrue(MessageHelper.getHeaderValue(message, "Content-Type").startsWith("multipart/mixed"));
	}

	@Test
	void attachCompressZipsAttachmentsOverTheSize() throws Exception {
		// With a 1 KB limit, report.pdf (3000 bytes) is compressed and notes.txt (12 bytes) is
		// not; the zip ends up after notes.txt.
		run(new AttachCompressActionDesc(1, SizeUnit.KB, "", ""));
		assertEquals(List.of("notes.txt", "report.pdf.zip"), attachments());
		MimeMultipart mp = (MimeMultipart) LibMailFixture.parse(message).getContent();
		// Index 2 is the zip part, because index 0 is the text body.
		try (ZipInputStream zip = new ZipInputStream(mp.getBodyPart(2).getInputStream())) {
			assertEquals("report.pdf", zip.getNextEntry().getName());
			assertEquals(3000, zip.readAllBytes().length);
		}
	}

	@Test
	void attachRemoveNameRemovesMatchingNames() throws Exception {
		// The wildcard matches report.pdf only.
		run(new AttachRemoveNameActionDesc("*.pdf", SearchPatternType.WILDCARDS));
		assertEquals(List.of("notes.txt"), attachments());
	}

	@Test
	void attachRemoveSizeRemovesAttachmentsOverTheSize() throws Exception {
		// 3000 bytes is greater than 2 KB whether a KB is 1000 or 1024 bytes; notes.txt is far
		// below the limit.
		run(new AttachRemoveSizeActionDesc(2, SizeUnit.KB, ComparisonType.GT));
		assertEquals(List.of("notes.txt"), attachments());
	}

	@Test
	void attachRemoveTypeRemovesMatchingTypes() throws Exception {
		// The text body is also text/plain, but it has no file name, so attachments() cannot show
		// whether it was kept.
		run(new AttachRemoveTypeActionDesc("text/plain", SearchPatternType.EXACT));
		assertEquals(List.of("report.pdf"), attachments());
	}

	/** Where the actions save an attachment: folder and file names go through FsUtils' escaping. */
	private File saved(String dirName, String fileName) {
		// The whole folder path and the file name are escaped separately, with "_" as the
		// replacement, so the expected location matches what the actions write.
		File folder = new File(FsUtils.escapeInvalidCharactersDir(dir.resolve(dirName).toString(), "_"));
		return new File(folder, FsUtils.escapeInvalidCharacters(fileName, "_", true));
	}

	@AfterEach
	void removeSavedFolders() throws Exception {
		// The escaped folder of an absolute path is relative to the working directory.
		File top = new File(FsUtils.escapeInvalidCharactersDir(dir.toString(), "_").split("/")[0]);
		if (!top.isAbsolute() && top.exists()) {
			FileUtils.deleteDirectory(top);
		}
	}

	@Test
	void attachSaveWritesAttachmentsAndKeepsThem() throws Exception {
		run(new AttachSaveActionDesc(dir.resolve("saved").toString()));
		// The saved folder and file names are built with the same escaping the actions use.
		assertEquals(3000, saved("saved", "report.pdf").length());
		assertEquals("a short note", Files.readString(saved("saved", "notes.txt").toPath()));
		// Saving leaves the attachments in the message, in their original order.
		assertEquals(List.of("report.pdf", "notes.txt"), attachments());
	}

	@Test
	void attachStripSavesAttachmentsAndInsertsTheNote() throws Exception {
		// The template file names come from this desc and are written into the temporary folder,
		// which the executor uses as its templates folder.
		TemplateDesc note = new TemplateDesc("Stripped", null, null, true);
		Files.writeString(dir.resolve(note.getPlainFileName()), "Attachments removed: ${message:attachments:filenames}\n");
		Files.writeString(dir.resolve(note.getHtmlFileName()), "<p>Attachments removed</p>");
		templates.add(note);
		// The attachments are saved under "stripped", and the note is built from the template with
		// this id.
		run(new AttachStripActionDesc(dir.resolve("stripped").toString(), note.getId(), ""));
		assertEquals(3000, saved("stripped", "report.pdf").length());
		assertEquals(List.of(), attachments());
		MimeMultipart mp = (MimeMultipart) LibMailFixture.parse(message).getContent();
		String text = (String) mp.getBodyPart(0).getContent();
		// The expected names go through the same escaping as the saved files, joined by a comma
		// with no space.
		String names = saved("", "report.pdf").getName() + "," + saved("", "notes.txt").getName();
		assertTrue(text.trim().startsWith("Attachments removed: " + names), text);
		// The note comes first in the text part and the original body text is kept at the end.
		assertTrue(text.endsWith("Hello, see attached."), text);
	}

	@Test
	void blockMessageSetsTheStatus() throws Exception {
		MilterHandlerStatus reject = new MilterHandlerStatus(MilterHandlerStatusType.Reject);
		// assertSame shows that proceed returns the very status object held by the desc, not a
		// copy.
		assertSame(reject, run(new BlockMessageActionDesc(reject)));
	}

	@Test
	void envRecipientAddAddsAnEnvelopeRecipient() throws Exception {
		run(new EnvRecipientAddActionDesc("archive@example.com"));
		List<String> to = new ArrayList<String>();
		for (IParticipant p : message.getEnvelopeParticipants(ParticipantType.To)) {
			to.add(p.getEmailAddress().getValue());
		}
		// The new recipient is appended after the two taken from the To header.
		assertEquals(List.of("bob@example.com", "carol@example.com", "archive@example.com"), to);
	}

	@Test
	void subjectModifyResolvesVariables() throws Exception {
		run(new SubjectModifyActionDesc("[100% scanned] ${message:subject}"));
		// The literal "%" stays as it is, while ${message:subject} becomes the fixture subject.
		assertEquals("[100% scanned] Quarterly report", LibMailFixture.parse(message).getSubject());
	}

	@Test
	void autoreplyIsSentFromTheMatchedRecipientToTheSender() throws Exception {
		// Port 0 with dynamicPort lets GreenMail pick a free port on loopback; the MTA is then
		// pointed at it.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		smtp.start();
		try {
			PostfixMTA mta = new PostfixMTA("postalias -q %s /etc/aliases");
			mta.setSMTPPort(smtp.getSmtp().getPort());
			ctx.put(IMTA.class, mta);
			// what MessageRecipientReq records when a recipient condition matched
			MultiRecipientsMapDesc matched = new MultiRecipientsMapDesc();
			matched.put(IMessageRecipientReqDesc.class, "bob@example.com");
			ctx.put(MultiRecipientsMapDesc.class, matched);
			TemplateDesc reply = new TemplateDesc("Reply", null, null, true);
			Files.writeString(dir.resolve(reply.getPlainFileName()), "We got '${message:subject}' and will answer soon.");
			templates.add(reply);
			AutoreplyMessageActionDesc desc = new AutoreplyMessageActionDesc();
			desc.setSubject("Auto: ${message:subject}");
			desc.setTemplateId(reply.getId());
			desc.setDeliveryType(AutoreplyDeliveryType.SendMultiple);

			run(desc);

			// Waits up to 5000 ms for exactly one incoming mail.
			assertTrue(smtp.waitForIncomingEmail(5000, 1));
			// GreenMail hands back jakarta.mail types, unlike the javax.mail used elsewhere in
			// this file.
			jakarta.mail.internet.MimeMessage received = smtp.getReceivedMessages()[0];
			assertEquals("bob@example.com", received.getFrom()[0].toString());
			assertEquals("alice@example.com", received.getAllRecipients()[0].toString());
			assertEquals("Auto: Quarterly report", received.getSubject());
			assertEquals("auto-response", received.getHeader("X-MSH-AR-Type")[0]);
			assertEquals("We got 'Quarterly report' and will answer soon.", ((String) received.getContent()).trim());
			// The X-MSH-AR-Type header set on the sent mail is not added to the desc's own header
			// list.
			assertEquals(0, desc.getHeaders().size());
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			smtp.stop();
		}
	}

	@Test
	void mtasReadAliasesFromTheirQueryCommand() {
		// %s is replaced by the domain and echo prints the alias. For sendmail, the expected
		// result shows that the trailing "... deliverable" is not part of the alias.
		assertArrayEquals(new String[] { "bob@example.com" },
				new PostfixMTA("echo bob@%s").getAliases(ctx, "example.com"));
		assertArrayEquals(new String[] { "bob@example.com" },
				new SendmailMTA("echo bob@%s... deliverable").getAliases(ctx, "example.com"));
	}
}
