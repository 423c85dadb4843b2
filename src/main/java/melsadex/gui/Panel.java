/*
 * A tabbed pane of five panes, all built from one DataInput and the cap flag, with the Domain tab
 * selected first. collect gathers the panes' data on the event thread. run_wizard drives a setup
 * wizard through the static basicPane. That field is set by the most recent constructor call, so a
 * Panel must be built before run_wizard is called. The wizard keeps showing its home page until
 * the shared wizardDone flag is set, or the basic pane reports it finished.
 */
package melsadex.gui;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import melsadex.common.DataInput;
import melsadex.generator.data.ReportInfo;

/**
 * Notebook-like contents panel.
 *
 */
class Panel extends JTabbedPane
{

    private static final String WIZARD_PAGE_01 = "wizard\\01_W_INICIO.htm";
    private static final String WIZARD_PAGE_02 = "wizard\\02_Wizard-HOME_SETTINGS.htm";
    private static final String WIZARD_PAGE_03 = "wizard\\03_W_.htm";
    private static final String WIZARD_PAGE_04 = "wizard\\04_W_.htm";
    private static final String WIZARD_PAGE_05 = "wizard\\05_W_.htm";
    private static final String WIZARD_PAGE_06 = "wizard\\06_W_.htm";
    private static final String WIZARD_PAGE_07 = "wizard\\07_W_.htm";
    private static final String WIZARD_PAGE_08 = "wizard\\08_W_.htm";
    private static final String WIZARD_PAGE_09 = "wizard\\09_W_.htm";
    private static final String WIZARD_PAGE_10 = "wizard\\10_W_.htm";
    /**
     * Static and only ever set to true, so once the wizard ends, later run_wizard calls skip their
     * loop.
     */
    private static boolean wizardDone = false;
    private static final int STATE_0 = 0;
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;
    private static final int STATE_4 = 4;
    private static final int STATE_5 = 5;
    private static final int STATE_6 = 6;
    private static final int STATE_7 = 7;
    private static final int STATE_8 = 8;
    private static final int STATE_9 = 9;
    private static final int STATE_10 = 10;
    private static final int VALUE_1 = 1;
    private static final int VALUE_2 = 2;
    private static final int VALUE_3 = VALUE_2;
    private static final int VALUE_4 = VALUE_3;
    private static final int VALUE_5 = VALUE_4;
    private static final int VALUE_6 = VALUE_5;
    private static final int VALUE_7 = VALUE_6;
    private static final int VALUE_8 = VALUE_7;
    private static final int VALUE_9 = VALUE_8;
    private static final int VALUE_10 = VALUE_1;

    AgentPane agentPane;
    /**
     * Static, and replaced by each constructor call; run_wizard and showWizardHome read it.
     */
    static BasicPane basicPane;
    UserBehaviourPane userBehaviourPane;
    VisitorSourcePane visitorSourcePane;
    SettingsPane settingsPane;
    boolean cap = false;
    boolean type = false;
    /**
     * Replaced only when the constructor receives a non-null DataInput.
     */
    DataInput di = new DataInput();

    public Panel()
    {
    }

    public Panel(DataInput d, boolean c, boolean t)
    {
        if (d != null)
        {
            di = d;
        }
        cap = c;
        type = t;

        // Each pane gets d itself, even when d is null and di kept its default.
        agentPane = new AgentPane(d, cap);
        basicPane = new BasicPane(d, cap, type);
        visitorSourcePane = new VisitorSourcePane(d, cap);
        settingsPane = new SettingsPane(d, cap);
        userBehaviourPane = new UserBehaviourPane(d, cap);

        this.setSize(this.getPreferredSize());

        // Tab order fixes the indexes, so index 0, selected below, is the Domain tab.
        this.addTab("Domain", basicPane);
        this.addTab("Settings", settingsPane);
        this.addTab(VisitorSourcePane.get_module_name(), visitorSourcePane);
        this.addTab("User Behavior", userBehaviourPane);
        this.addTab("Agent", agentPane);

        this.setSelectedIndex(0);
    }


    /**
     * Each pane's collect result overwrites di, so only agentPane's result is returned. The basic
     * and agent panes are not refreshed. The panes are Swing components, so a worker thread's call
     * runs on the event thread.
     */
    public DataInput collect()
    {
        // From another thread, the whole collect is rerun on the event thread, and the caller
        // waits for it.
        if (!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        collect();
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The nested call has assigned di by now; if invokeAndWait failed, the previous di is
            // returned.
            return di;
        }
        // Panes are collected in this order; each call replaces di, so a later pane's result wins.
        di = settingsPane.collect();
        di = visitorSourcePane.collect();
        di = basicPane.collect();
        di = userBehaviourPane.collect();
        di = agentPane.collect();

        settingsPane.refresh();
        visitorSourcePane.refresh();
        userBehaviourPane.refresh();

        return di;
    }
    public boolean getCap() {
        return cap;
    }

    /**
     * Starts at state 1, the only state handled. After the home page returns true, the state
     * becomes 2, which the switch ignores, so the loop repeats until wizardDone is set.
     */
    public static void run_wizard()
    {
        int state = STATE_1;
        Wizard wizard = null;

        try
        {
            while (!wizardDone)
            {
                switch (state)
                {

                    case STATE_1:
                    {
                        // wizard home
                        if (showWizardHome(basicPane, wizard))
                        {
                            state++;
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }
        catch (Exception ex)
        {
            System.err.println("Panel.run_wizard (): " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Shows the wizard's first page and repeats until wizardDone is set or the basic pane reports
     * it finished. result starts at 1 and is only set to 1 or 2, so the return is false only after
     * an IOException.
     */
    private static boolean showWizardHome(BasicPane basicPane, Wizard wizard)
    {
        int result = 1;

        try
        {
            basicPane.reset_wizard_finished();

            // Assigning wizard changes only this parameter, so run_wizard still holds null and a
            // new Wizard is built on each call.
            if (wizard == null)
            {
                wizard = new Wizard(new Frame(), WIZARD_PAGE_01, ReportInfo.get_logo_file(), basicPane.get_input(),
                                    basicPane.get_button(), 1);
            }
            else
            {
                wizard.refresh(WIZARD_PAGE_01, ReportInfo.get_logo_file(), basicPane.get_input(), basicPane.get_button(),
                               1);
            }

            while (!wizardDone && !basicPane.is_wizard_finished())
            {
                wizard.show();

                // Action 0 keeps the loop going, and 1 ends the wizard. Action 2 ends it only if
                // the basic pane is finished, with result 2.
                switch (wizard.get_action())
                {
                    case 0:
                        result = 1;
                        break;
                    case 1:
                    {
                        wizardDone = true;
                        break;
                    }

                    case 2:
                    {
                        if (basicPane.is_wizard_finished())
                        {
                            result = 2;
                            wizardDone = true;
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }
        catch (IOException ex)
        {
            System.err.println("Panel.show_wizard_home (): " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }


        return result != 0;
    }

    public static void main(String args[])
    {
    }
}
