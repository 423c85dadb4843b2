/*
 * Building an OkException with a message shows an error dialog and sets the cancel flag in
 * DataInput; the no-argument constructor does neither.
 */
package melsadex.common.exception;

import javax.swing.JOptionPane;

import melsadex.common.DataInput;

public class OkException extends Throwable {

    public OkException() {
    }
    
    public OkException (String warningMessage) {
        super(warningMessage);
        JOptionPane.showMessageDialog(null, warningMessage,
            "Error", JOptionPane.ERROR_MESSAGE);
        DataInput.setCANCELPROCESS(true);
    }
}
