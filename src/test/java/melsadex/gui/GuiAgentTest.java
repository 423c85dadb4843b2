package melsadex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import melsadex.Gate;
import melsadex.Main;
import melsadex.Site;
import melsadex.common.DataInput;

import org.junit.Test;

/**
 * The Agent tab for a registered copy (a trial copy locks the agent, see GuiTest): the state Main leaves after
 * a matching serial (DataInput.setBlnReg(true), type true), in a JVM of its own as Gui is static.
 */
public class GuiAgentTest {

    @Test
    public void agentDayScheduledThroughTheScheduler() throws Exception {
        Vector domains = Gate.start();
        Gate.answerDialogs();
        GuiTest.db = Gate.root("dbscreen").createStatement();
        DataInput.setBlnReg(true);
        Main.runGui(domains, true, true);
        GuiTest.addDomain(new Site("guisite").url("/index.htm"));
        final Container agent = GuiTest.tab("Agent"), behavior = GuiTest.tab("User Behavior");
        GuiTest.edt(() -> {
            GuiTest.button(behavior, "ON").doClick();    // LogPlus/MetaLog off: they need paths
            GuiTest.button(agent, "OFF").doClick();
            GuiTest.button(agent, "Mon").doClick();
            GuiTest.menu("Update Info").doClick();
            return null;
        });
        final File tasks = new File(Gate.dir(), "at_tasks.txt");
        GuiTest.waitFor(() -> tasks.length() > 0);
        List lines = Files.readAllLines(tasks.toPath());
        assertEquals(1, lines.size());
        String task = (String) lines.get(0);
        assertTrue(task, task.startsWith("0:0 /every:L cmd /c javaw") && task.contains("-l -j -v -r -i 0"));
        assertEquals("1", GuiTest.one("select status from agent"));
        assertEquals("1", GuiTest.one("select Dia_semana_L from agent"));
        assertEquals("0", GuiTest.one("select Dia_semana_M from agent"));
    }
}
