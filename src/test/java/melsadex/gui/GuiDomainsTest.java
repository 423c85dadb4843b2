/*
 * Checks that Analyze now works on the domain that is selected. It stores one domain for a local
 * Site before the window opens, opens the window as registered, and adds a second domain for the
 * same site under the name localhost. It then writes a one-line log, fills the Settings paths,
 * starts the analysis and samples the FeedBack window's first label every 5 ms while it shows,
 * collecting each new text, and expects a Scanning line for localhost.
 */
package melsadex.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import melsadex.Gate;
import melsadex.Main;
import melsadex.Site;
import melsadex.common.DataInput;

import org.junit.Test;

/**
 * A registered copy with a domain stored before the start, and a second one added in the window:
 * Analyze now on the second shows the second in FeedBack. In a JVM of its own, as Gui is static.
 */
public class GuiDomainsTest {

    @Test
    public void analyzingTheSecondDomainFeedBackShowsIt() throws Exception {
        Gate.start();
        Gate.answerDialogs();
        Site site = new Site("guisite");
        // Stored through DataInput before runGui, so readDB lists it when the window opens.
        DataInput first = new DataInput();
        first.setNombre("127.0.0.1");
        first.setIndexPage(site.url("/index.htm"));
        first.Update(true, true);
        DataInput.setBlnReg(true);
        Main.runGui(new DataInput().readDB(true, true), true, true);

        // Index 1 is the New Domain entry after the stored domain; addDomain fills the card on
        // show.
        GuiTest.edt(() -> { Gui.domainListBox.setSelectedIndex(1); return null; });
        GuiTest.addDomain(site.url("/index.htm").replace("127.0.0.1", "localhost"));
        // addDomain's own wait for two entries is already true here, so the wait for the third is
        // needed.
        GuiTest.waitFor(() -> GuiTest.edt(() -> Gui.domainListBox.getModel().getSize() == 3));

        File log = new File(Gate.dir(), "logs/ex240302.log"), out = new File(Gate.dir(), "out");
        log.getParentFile().mkdirs();
        out.mkdirs();
        FileWriter w = new FileWriter(log);
        w.write("#Fields: date time c-ip cs-username s-port cs-method cs-uri-stem cs-uri-query sc-status sc-bytes time-taken cs(User-Agent) cs(Referer)\n"
            + "2024-03-02 10:00:00 10.1.0.1 - 80 GET /index.htm - 200 1000 10 Mozilla/4.0 -\n");
        w.close();
        final Container settings = GuiTest.tab("Settings"), behavior = GuiTest.tab("User Behavior");
        GuiTest.edt(() -> {
            // Field 9 is the log input folder and 10 the report output, as
            // b_settingsSavedByUpdateInfo shows; 11 gets the same out folder.
            GuiTest.field(settings, 9).setText(log.getParent());
            GuiTest.field(settings, 10).setText(out.getPath());
            GuiTest.field(settings, 11).setText(out.getPath());
            GuiTest.button(behavior, "ON").doClick();    // LogPlus/MetaLog off: they need paths
            return null;
        });

        // The reply given to the question Analyze now raises.
        Gate.reply = Integer.valueOf(JOptionPane.OK_OPTION);
        GuiTest.click(GuiTest.menu("Analyze now"));
        FeedBack f = (FeedBack) GuiTest.window(FeedBack.class);
        String seen = "";
        // At most 12000 samples of 5 ms, about a minute, ending early when FeedBack closes.
        for (int i = 0; i < 12000 && f.isShowing(); i++) {
            String t = ((JLabel) Gate.all(f, JLabel.class).get(0)).getText();
            // A text is added only if it differs from the last one kept, so a label sampled many
            // times counts once.
            if (!seen.endsWith(t + "\n")) seen += t + "\n";
            Thread.sleep(5);
        }
        // The leading newline requires the Scanning text to start a later line of seen.
        assertTrue(seen, seen.contains("\nScanning localhost"));
    }
}
