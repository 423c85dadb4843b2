/*
 * Building a WarningException with a message shows a warning dialog at once; the no-argument
 * constructor shows nothing.
 */
package melsadex.common.exception;

import javax.swing.JOptionPane;

public class WarningException extends Throwable {

    public WarningException () { }
    
    public WarningException (String warningMessage) {
        super(warningMessage);
        JOptionPane.showMessageDialog(null, warningMessage,
            "Warning", JOptionPane.WARNING_MESSAGE);
    }
}
