/*
 * Decides whether a message body contains the text of the template selected by id. The message is
 * parsed into HTML and plain bodies; the HTML body, reduced to plain text, is compared first with
 * the template's HTML file reduced the same way, and only if that fails is the plain body compared
 * with the template's plain file. Both comparisons use match, a token scan that tolerates skipped
 * words and scores the share of template tokens found against a percentage taken from the
 * descriptor's sensitivity. True means the text was found.
 */
package msh.app.lib.req;

import java.io.File;

import msh.app.lib.MessageMimeParser;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.desc.DisclaimerNoDuplicatesDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.html.HtmlParser;
import msh.lib.base.iface.IContext;

public class DisclaimerNoDuplicatesReq extends ReqBase<DisclaimerNoDuplicatesDesc> {

    /**
     * Phases of match: STARTING looks for the first template token in the input, MATCHING walks
     * equal tokens in step, SEARCHING skips input after a mismatch.
     */
    public enum State {
        STARTING,
        SEARCHING,
        MATCHING
    }

    // ========================================================================

    private final String templatesPath;
    private final TemplatesDescCollection templates;
    private final String templateId;
    private final IMessage message;

    // ========================================================================

    public DisclaimerNoDuplicatesReq(IContext ctx, IMessage message, String templatesPath, TemplatesDescCollection templates, String templateId) {
        super(ctx);

        this.message = message;
        this.templatesPath = templatesPath;
        this.templates = templates;
        this.templateId = templateId;
    }

    // ========================================================================

    @Override
    public boolean proceed(DisclaimerNoDuplicatesDesc desc) {

        if (desc.isEnabled() == false) {
            info("Disclaimer duplicates not active.");
            return false;
        }

        BufferedReadFileToString bufferedReader = (BufferedReadFileToString) context.get(BufferedReadFileToString.class);

        // The file reader must be registered in the context; its absence is thrown as a setup
        // error rather than reported as a miss.
        if (bufferedReader == null) {
            throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid BufferedReadFileToString implementation.");
        }

        TemplateDesc template = templates.getTemplate(templateId);

        if (template == null) {
            info("Template does not exists.");
            return false;
        }

        try {
            // multiply sensitivity by 10 to get percent
            int targetPercent = desc.getSensitivity() * 10;

            // For example, sensitivity 8 gives 80, so at least 80 percent of the template tokens
            // must be found.
            info("Target percent: %d", targetPercent);

            MessageMimeParser parser = new MessageMimeParser();

            parser.proceed(message);

            String htmlBody = parser.getHtmlBody();

            // The HTML route runs first; a match there returns at once, while a miss or an empty
            // HTML body falls through to the plain-text route.
            if (htmlBody != null && htmlBody.isEmpty() == false) {

                info("Html body length: %d", htmlBody.length());

                HtmlParser htmlParser = new HtmlParser();

                htmlParser.proceed(htmlBody);

                String messagePlainContent = htmlParser.getPlainText();

                info("Message plain content length: %d", messagePlainContent.length());

                String templateHtmlFilePath = FsUtils.combinePath(templatesPath, template.getHtmlFileName());

                File templateHtmlFile = new File(templateHtmlFilePath);

                String templateHtmlContent = bufferedReader.proceed(templateHtmlFile);

                htmlParser.proceed(templateHtmlContent);

                String templatePlainContent = htmlParser.getPlainText();

                if (match(messagePlainContent, templatePlainContent, targetPercent) == true) {
                    return true;
                }
            }

            String plainBody = parser.getPlainBody();

            if (plainBody == null || plainBody.isEmpty() == true) {
                return false;
            }

            info("Plain body length: %d", plainBody.length());

            String templatePlainFilePath = FsUtils.combinePath(templatesPath, template.getPlainFileName());

            File templatePlainFile = new File(templatePlainFilePath);

            String templatePlainContent = bufferedReader.proceed(templatePlainFile);

            if (match(plainBody, templatePlainContent, targetPercent) == false) {
                return false;
            }

            return true;
        } catch (Exception ex) {
            exception(ex);
            return false;
        }
    }

    // ========================================================================

    /**
     * Searching for tokens of search string within input string.
     *
     * @param input
     * @param search
     * @param targetPercent
     *
     * @return true if input do contain search tokens with accuracy of
     * targetPercent
     */
    protected boolean match(String input, String search, int targetPercent) {

        // Both strings are split on runs of whitespace; a leading space yields an empty first
        // token, which the loop skips on the search side.
        String[] inputTokens = input.split("\\s+");

        String[] searchTokens = search.split("\\s+");

        int searchIndex = 0;

        int inputIndex = 0;

        int matchedTokens = 0;

        int missedTokens = 0;

        int missingTokens = 0;

        State state = State.STARTING;

        // The scan ends when the input runs out or every search token has been consumed; search
        // tokens left over count as unmatched.
        while (inputIndex < inputTokens.length) {
            String inputToken = inputTokens[inputIndex];
            String searchToken;

            // if whole search do contains
            if (searchIndex >= searchTokens.length) {
                // break for loop
                break;
            }

            searchToken = searchTokens[searchIndex];

            // swallow white spaces
            if (searchToken.trim().isEmpty() == true) {
                searchIndex++;
                continue;
            }

            switch (state) {
                // Each equal pair advances both indexes and adds one match; the first unequal pair
                // switches to SEARCHING without moving either index.
                case MATCHING:
                    // if tokens identical move on next ones
                    if (inputToken.equalsIgnoreCase(searchToken) == true) {
                        searchIndex++;
                        inputIndex++;
                        matchedTokens++;
                    } else {
                        state = State.SEARCHING;
                    }
                    break;
                // STARTING advances only the input until it meets the current search token; that
                // pair is then compared again under MATCHING, which counts it.
                case STARTING:
                    // two tokens identical, then do matching
                    if (inputToken.equalsIgnoreCase(searchToken) == true) {
                        state = State.MATCHING;
                    } else {
                        inputIndex++;
                    }
                    break;
                case SEARCHING:
                    // if input is missing to many tokens, start again
                    // TODO: Make this parametrized
                    if (missingTokens > 9) {
                        // After ten input tokens are skipped without meeting the current search
                        // token, the input rewinds to where that search began, the search token is
                        // dropped and counted as missed, and the state stays SEARCHING. For
                        // example, a search begun at input 5 reaches 15 with missingTokens 10, and
                        // returns to 5 for the next search token.
                        inputIndex -= missingTokens;
                        missingTokens = 0;
                        searchIndex++;
                        missedTokens++;
                        break;
                    }

                    if (inputToken.equalsIgnoreCase(searchToken) == true) {
                        state = State.MATCHING;
                        missingTokens = 0;
                    } else {
                        inputIndex++;
                        missingTokens++;
                    }
                    break;
            }

            // if whole search do contains
            if (searchIndex >= searchTokens.length) {
                // break for loop
                break;
            }
        }

        // if matchedTokens % word count is bellow defined percent than is is not
        // enough
        if (missedTokens == 0) {
            // Only when no search token was dropped is the miss count taken as all search tokens
            // not matched; otherwise the dropped count stands alone.
            missedTokens = searchTokens.length - matchedTokens;
        }

        info("Missed tokens: %d", missedTokens);

        // The percentage counts every search token, empty ones included. For example, 20 tokens
        // with 3 missed give 100 - 15 = 85, which passes a target of 80.
        int hitPercent = (int) (100f - (((float) missedTokens / searchTokens.length) * 100f));

        info("Hit percent: %d", hitPercent);

        if (hitPercent >= targetPercent) {
            info("Disclaimer found.");
            return true;
        } else {
            info("Disclaimer not found.");
            return false;
        }
    }

}
