/*
 * Builds a modal About dialog that shows four lines of text in a one-column grid above a single OK
 * button, sizes itself to fit and centres itself on the screen; the OK button and the window's
 * close box both end it by disposing the dialog.
 */
package melsadex.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import melsadex.version.Version;

/**
 * Modal About box: product name, version and copyright. Closes on OK and on the close box.
 */
public class ventana_AboutBox extends Dialog implements ActionListener
{

    JButton button1 = new JButton("OK");
    JLabel label1 = new JLabel("SCREEN Analyzer");
    JLabel label2 = new JLabel("Version " + Version.get_external_version());
    JLabel label3 = new JLabel("Copyright 1999-2002 Example Software Ltd.");
    JLabel label4 = new JLabel("All Rights Reserved.");

    public ventana_AboutBox(Frame parent)
    {
        // The second argument makes the dialog modal, so showing it blocks input to the parent
        // frame until it is disposed.
        super(parent, true);
        this.setTitle("About SCREEN Analyzer");
        this.setResizable(false);
        this.setLayout(new BorderLayout());

        JPanel textPanel = new JPanel(new java.awt.GridLayout(4, 1));
        textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        textPanel.add(label1);
        textPanel.add(label2);
        textPanel.add(label3);
        textPanel.add(label4);
        this.add(textPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(button1);
        this.add(buttonPanel, BorderLayout.SOUTH);
        button1.addActionListener(this);

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });
        // pack must come before getBounds below, because the centring uses the packed size.
        pack();

        Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        // Centres on the whole screen rather than on the parent; for example, a 1920x1080 screen
        // and a 300x150 dialog give (810, 465).
        setLocation((frmSize.width - bounds.width) / 2, (frmSize.height - bounds.height) / 2);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only button1 has this listener registered.
        if (e.getSource() == button1)
        {
            dispose();
        }
    }
}
