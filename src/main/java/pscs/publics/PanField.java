package pscs.publics;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A row of a label, a text field and a unit label, each with its width.
 */
public class PanField extends JPanel {
	private static final long serialVersionUID = 1L;
	
	public PanField(String label, JTextField field, String unit, int labelWidth, int fieldWidth, int unitWidth){
		super(new FlowLayout(FlowLayout.LEFT));
		this.add(this.sized(new JLabel(label), labelWidth));
		this.add(this.sized(field, fieldWidth));
		this.add(this.sized(new JLabel(unit), unitWidth));
	}
	
	private JComponent sized(JComponent c, int width){
		c.setPreferredSize(new Dimension(width, c.getPreferredSize().height));
		return c;
	}
}
