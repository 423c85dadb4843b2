/*
 * Action listener that builds an address from the license type and internal version, plus a
 * User-Agent line from the DataInput's URL, passes both to a connection, then tells the FeedBack
 * to close.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import melsadex.common.DataInput;
import melsadex.common.util.connection;
import melsadex.system.varSys;
import melsadex.version.Version;

class cancel_action_adapter
    implements ActionListener {

  FeedBack m_adaptee;

  DataInput m_di;

  cancel_action_adapter(FeedBack adaptee, DataInput di) {
    m_adaptee = adaptee;
    m_di = di;
  }

  public void actionPerformed(ActionEvent e) {

    String[] s_c = new String[2];

    // Dots in the version become underscores, so 1.2 turns into 1_2; colons in the URL below
    // become underscores the same way.
    s_c[0] = "http://www.product.example/update_sa_3_" +
        varSys.getLicenseType() + "_" +
        Version.get_internal_version().replace('.', '_');
    s_c[1] = "User-Agent: j;" + m_di.getUrl().replace(':', '_') + ";3" + " \n\n";

    connection c = new connection(s_c);
    c = null;

    m_adaptee.wait_close();
  }

}
