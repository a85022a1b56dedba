/*
 * Checks that a disclaimer rule edited in memory and written with SettingsManager.save comes back
 * the same through load. The context comes from RulesOnMessageTest.install over the JUnit
 * temporary directory. The first disclaimer rule there gets a new name, position, conditions, next
 * action and duplicate check before it is saved.
 */
package msh.ds.lib.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.DisclaimerPositionType;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.desc.DisclaimerNoDuplicatesDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.ds.lib.DisclaimerRule;
import msh.ds.lib.action.RulesOnMessageTest;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;

class SettingsManagerTest {

	@TempDir
	Path dir;

	@Test
	void savedRuleLoadsBack() throws Exception {
		IContext ctx = RulesOnMessageTest.context(RulesOnMessageTest.install(dir));
		SettingsManager manager = new SettingsManager(ctx);
		IMilterSettings settings = manager.get();

		// The installed settings must hold at least one disclaimer rule whose first action is an
		// AddDisclaimerActionDesc, or the casts and getFirst calls fail.
		DisclaimerRule rule = (DisclaimerRule) settings.getDisclaimerRules().getActions().getFirst();
		rule.setActionName("Top disclaimer for Bob");
		((AddDisclaimerActionDesc) rule.getActions().getFirst()).setPositionType(DisclaimerPositionType.TOP);
		ReqDescCollection conditions = new ReqDescCollection(AnyOrAllType.ANY);
		conditions.add(new MessageSenderReqDesc("bob@example.com", SearchPatternType.EXACT));
		rule.setConditions(conditions);
		rule.setNextAction(new NextActionDesc(false, true));
		rule.setDisclaimerNoDuplicates(new DisclaimerNoDuplicatesDesc(false, 3));
		manager.save(settings);

		// Reading through a new SettingsManager rather than manager makes the assertions check
		// what load rebuilds, not the settings object that was just edited.
		DisclaimerRule loaded = (DisclaimerRule) new SettingsManager(ctx).load().getDisclaimerRules().getActions().getFirst();
		assertEquals("Top disclaimer for Bob", loaded.getActionName());
		// The id is compared as well, so a save and load must keep the rule's identity and not
		// only its fields.
		assertEquals(rule.getId(), loaded.getId());
		assertEquals(DisclaimerPositionType.TOP, ((AddDisclaimerActionDesc) loaded.getActions().getFirst()).getPositionType());
		assertEquals(AnyOrAllType.ANY, loaded.getConditions().getConditionState());
		assertEquals("bob@example.com", ((MessageSenderReqDesc) loaded.getConditions().getFirst()).getEmail());
		assertFalse(loaded.getNextAction().isIfApplied());
		assertFalse(loaded.getDisclaimerNoDuplicates().isEnabled());
		assertEquals(3, loaded.getDisclaimerNoDuplicates().getSensitivity());
		// saving rewrites the templates directory from the loaded templates
		assertTrue(new SettingsManager(ctx).load().getTemplateDescCollection().getTemplate("disclaimer")
				.getPlainTemplate().contains(RulesOnMessageTest.DISCLAIMER));
	}
}
