/*
 * Checks each condition type against one fixture message by registering every condition evaluator
 * in a small ReqMatcherBase subclass and matching a one-element ReqDescCollection. The matches
 * helper builds a fresh Matcher on each call but reuses the context prepared in setUp. Counters
 * kept in that context therefore carry over between calls within one test, which lets the count
 * tests see a second and third message. setUp runs before every test, so each test starts with
 * empty counters.
 */
package msh.app.lib.req;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.ComparisonType;
import msh.app.lib.EmailAddress;
import msh.app.lib.IntervalUnitType;
import msh.app.lib.LibMailFixture;
import msh.app.lib.Message;
import msh.app.lib.ParticipantType;
import msh.app.lib.SizeUnit;
import msh.app.lib.TimeRangeExPattern;
import msh.app.lib.WeekDays;
import msh.app.lib.iface.IMessage;
import msh.app.lib.protector.MessageCountProtectionReqDesc;
import msh.app.lib.protector.MessageCountProtector;
import msh.app.lib.protector.VariablesCounter;
import msh.app.lib.protector.iface.IMessageCountProtector;
import msh.app.lib.protector.iface.IVariablesCounter;
import msh.app.lib.req.desc.AttachCountReqDesc;
import msh.app.lib.req.desc.AttachNameReqDesc;
import msh.app.lib.req.desc.AttachSizeReqDesc;
import msh.app.lib.req.desc.AttachTypeReqDesc;
import msh.app.lib.req.desc.EnvParticipantReqDesc;
import msh.app.lib.req.desc.EnvSenderReqDesc;
import msh.app.lib.req.desc.MessageCountBasedOnRecipientReqDesc;
import msh.app.lib.req.desc.MessageCountBasedOnSenderReqDesc;
import msh.app.lib.req.desc.MessageRecipientsCountReqDesc;
import msh.app.lib.req.desc.MessageSizeReqDesc;
import msh.app.lib.req.desc.TimeRangeExReqDesc;
import msh.app.lib.req.desc.iface.IAttachCountReqDesc;
import msh.app.lib.req.desc.iface.IAttachNameReqDesc;
import msh.app.lib.req.desc.iface.IAttachSizeReqDesc;
import msh.app.lib.req.desc.iface.IAttachTypeReqDesc;
import msh.app.lib.req.desc.iface.IEnvParticipantReqDesc;
import msh.app.lib.req.desc.iface.IEnvSenderReqDesc;
import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;
import msh.app.lib.req.desc.iface.IMessageRecipientsCountReqDesc;
import msh.app.lib.req.desc.iface.IMessageSizeReqDesc;
import msh.app.lib.req.desc.iface.ITimeRangeExReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.ContextAdapter;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;

/**
 * The library's conditions, registered by a matcher the way ds ReqMatcher registers its own, on
 * a message with report.pdf (3000 bytes) and notes.txt attached.
 */
class LibraryConditionsTest {

	/**
	 * Maps each condition description type to the object that evaluates it, so proceed can find
	 * the evaluator for every description it is given. All evaluators share the matcher's context,
	 * and every one except the time-range evaluator also reads the message.
	 */
	static class Matcher extends ReqMatcherBase {
		Matcher(IContext context, IMessage message) {
			super(context, message);
			this.add(IAttachCountReqDesc.class, new AttachCountReq(this.context, this.message));
			this.add(IAttachNameReqDesc.class, new AttachNameReq(this.context, this.message));
			this.add(IAttachSizeReqDesc.class, new AttachSizeReq(this.context, this.message));
			this.add(IAttachTypeReqDesc.class, new AttachTypeReq(this.context, this.message));
			this.add(IEnvParticipantReqDesc.class, new EnvParticipantReq(this.context, this.message));
			this.add(IEnvSenderReqDesc.class, new EnvSenderReq(this.context, this.message));
			this.add(MessageCountBasedOnSenderReqDesc.class, new MessageCountBasedOnSenderReq(this.context, this.message));
			this.add(MessageCountBasedOnRecipientReqDesc.class, new MessageCountBasedOnRecipientReq(this.context, this.message));
			this.add(IMessageCountProtectionReqDesc.class, new MessageCountProtectionReq(this.context, this.message));
			this.add(IMessageRecipientsCountReqDesc.class, new MessageRecipientsCountReq(this.context, this.message));
			this.add(IMessageSizeReqDesc.class, new MessageSizeReq(this.context, this.message));
			this.add(ITimeRangeExReqDesc.class, new TimerRangeExReq(this.context));
		}
	}

	private ContextAdapter ctx;
	private Message message;

	/**
	 * Builds a new context, variables counter and count protector before each test, so tallies
	 * from one test never reach another; the message carries the two attachments named in the
	 * class comment.
	 */
	@BeforeEach
	void setUp() throws Exception {
		ctx = LibMailFixture.context();
		// The count-based conditions and the count protection keep their tallies in these context
		// entries, which outlive the Matcher built for each call.
		ctx.put(IVariablesCounter.class, new VariablesCounter());
		ctx.put(IMessageCountProtector.class, new MessageCountProtector());
		message = LibMailFixture.message(LibMailFixture.withAttachments());
	}

	/**
	 * Returns whether the single condition matched the fixture message. Because a new Matcher is
	 * built every time, only the state held in ctx survives from one call to the next.
	 */
	private boolean matches(IReqDesc desc) {
		ReqDescCollection conditions = new ReqDescCollection();
		conditions.add(desc);
		Matcher matcher = new Matcher(ctx, message);
		matcher.proceed(conditions);
		return matcher.isAllMatched();
	}

	@Test
	void attachCountComparesTheNumberOfAttachments() {
		assertEquals(2, message.getAttachmentCollection().size());
		// Two attachments: EQ 2 holds, GT 2 does not.
		assertTrue(matches(new AttachCountReqDesc(2, ComparisonType.EQ)));
		assertFalse(matches(new AttachCountReqDesc(2, ComparisonType.GT)));
	}

	@Test
	void attachNameMatchesAnyFileName() {
		// The wildcard *.pdf matches report.pdf, while the exact name report.doc matches neither
		// attachment.
		assertTrue(matches(new AttachNameReqDesc("*.pdf", SearchPatternType.WILDCARDS)));
		assertFalse(matches(new AttachNameReqDesc("report.doc", SearchPatternType.EXACT)));
	}

	@Test
	void attachTypeMatchesAnyContentType() {
		// report.pdf is expected to carry application/pdf, and no attachment is expected to have
		// an image type.
		assertTrue(matches(new AttachTypeReqDesc("application/pdf", SearchPatternType.EXACT)));
		assertFalse(matches(new AttachTypeReqDesc("image/*", SearchPatternType.WILDCARDS)));
	}

	@Test
	void attachSizeChecksOneAttachmentOrTheirTotal() {
		// With ANY, report.pdf at 3000 bytes is already above 2 KB. With ALL, the attachments
		// together are expected not to exceed 8 KB.
		assertTrue(matches(new AttachSizeReqDesc(AnyOrAllType.ANY, 2, SizeUnit.KB, ComparisonType.GT)));
		assertFalse(matches(new AttachSizeReqDesc(AnyOrAllType.ALL, 8, SizeUnit.KB, ComparisonType.GT)));
	}

	@Test
	void envParticipantMatchesEnvelopeRecipients() {
		// carol is expected only among the envelope To recipients, so the same pattern fails when
		// the participant is From.
		assertTrue(matches(new EnvParticipantReqDesc("carol@*", ParticipantType.To, SearchPatternType.WILDCARDS)));
		assertFalse(matches(new EnvParticipantReqDesc("carol@*", ParticipantType.From, SearchPatternType.WILDCARDS)));
	}

	@Test
	void envSenderMatchesEnvelopeSender() {
		assertTrue(matches(new EnvSenderReqDesc(new EmailAddress("alice@example.com"), SearchPatternType.EXACT)));
		assertFalse(matches(new EnvSenderReqDesc(new EmailAddress("bob@example.com"), SearchPatternType.EXACT)));
	}

	@Test
	void countBasedOnSenderMatchesFromTheSecondMessage() {
		// On the first call the sender has one message, which is below 2, so GE fails. On the
		// second call the count reaches 2 and the condition matches. A sender that does not fit
		// the exact pattern gives no match, even against a threshold of 0.
		MessageCountBasedOnSenderReqDesc desc = new MessageCountBasedOnSenderReqDesc(SearchPatternType.WILDCARDS, "*@example.com", 2, ComparisonType.GE, IntervalUnitType.HOUR);
		assertFalse(matches(desc));
		assertTrue(matches(desc));
		assertFalse(matches(new MessageCountBasedOnSenderReqDesc(SearchPatternType.EXACT, "eve@example.com", 0, ComparisonType.GE, IntervalUnitType.HOUR)));
	}

	@Test
	void countBasedOnRecipientMatchesFromTheSecondMessage() {
		// Works like the sender count but is keyed on To recipients matching bob@*: one message on
		// the first call, two on the second.
		MessageCountBasedOnRecipientReqDesc desc = new MessageCountBasedOnRecipientReqDesc(SearchPatternType.WILDCARDS, "bob@*", ParticipantType.To, 2, ComparisonType.GE, IntervalUnitType.HOUR);
		assertFalse(matches(desc));
		assertTrue(matches(desc));
	}

	@Test
	void countProtectionStopsMatchingOnceTheSenderExceedsTheLimit() {
		// With a limit of 2 per hour, the first two messages pass and the third, being over the
		// limit, no longer matches.
		MessageCountProtectionReqDesc desc = new MessageCountProtectionReqDesc(2, IntervalUnitType.HOUR);
		assertTrue(matches(desc));
		assertTrue(matches(desc));
		assertFalse(matches(desc));
	}

	@Test
	void recipientsCountComparesTheHeaderRecipients() {
		// The fixture's To header is expected to list exactly two recipients.
		assertTrue(matches(new MessageRecipientsCountReqDesc(ParticipantType.To, ComparisonType.EQ, 2)));
		assertFalse(matches(new MessageRecipientsCountReqDesc(ParticipantType.To, ComparisonType.GT, 2)));
	}

	@Test
	void messageSizeComparesInTheGivenUnit() {
		// The message is expected to exceed 3 KB but not 1 MB.
		assertTrue(matches(new MessageSizeReqDesc(3, SizeUnit.KB, ComparisonType.GT)));
		assertFalse(matches(new MessageSizeReqDesc(1, SizeUnit.MB, ComparisonType.GT)));
	}

	@Test
	void timeRangeExChecksTheWeekDayPattern() {
		// A default description matches. DAILY with an empty week-day set matches no day, and with
		// every week day selected it matches whatever today is.
		TimeRangeExReqDesc desc = new TimeRangeExReqDesc();
		assertTrue(matches(desc));
		desc.setPattern(TimeRangeExPattern.DAILY);
		desc.setWeekDays(EnumSet.noneOf(WeekDays.class));
		assertFalse(matches(desc));
		desc.setWeekDays(EnumSet.allOf(WeekDays.class));
		assertTrue(matches(desc));
	}
}
