package sos.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel of labelled numeric fields, one a row.
 */
public class JGenericPanel extends JPanel{
	private ArrayList<JTextField> fields=new ArrayList<JTextField>();

	public JGenericPanel(){
		setLayout(new GridBagLayout());}

	/**
	 * The value is written with the given number of decimals and a point, whatever the locale.
	 */
	public void addNumericField(String label, double value, int decimals){
		JTextField field=new JTextField(BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString(), 6);
		GridBagConstraints c=new GridBagConstraints();
		c.gridx=0;c.gridy=fields.size();c.anchor=GridBagConstraints.EAST;
		add(new JLabel(label), c);
		c=new GridBagConstraints();
		c.gridx=1;c.gridy=fields.size();c.fill=GridBagConstraints.HORIZONTAL;
		add(field, c);
		fields.add(field);}

	public double getFieldNumber(int index){
		return Double.parseDouble(fields.get(index).getText().trim());}
}
