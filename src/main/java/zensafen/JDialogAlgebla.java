/*
 * Dialog for editing an equation text, a unit text and a decimal place count, which callers read
 * back through the three getters. Each time the dialog is shown it takes a snapshot of the three
 * values. CANCEL restores that snapshot and hides the dialog, while OK only hides it and keeps the
 * edits. Closing it with the window frame disposes the dialog without restoring the snapshot.
 */
package zensafen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JDialogAlgebla extends JDialog {
	/**
	 * Holds the values captured by formComponentShown, which the CANCEL handler writes back.
	 */
	String backupEquation;
	String backupUnit;
	Integer backupDecimal;
	
	/**
	 * Builds the components, then starts the decimal spinner at 2.
	 */
	public JDialogAlgebla(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		jSpinnerDecimal.setValue(new Integer(2));
	}
	/**
	 * The getters read the live fields, so they return whatever OK kept or CANCEL restored.
	 */
	public String getEquation() {return jTextEquation.getText();}
	/**
	 * The cast holds because a default JSpinner uses a number model with Integer values and the
	 * constructor stores an Integer.
	 */
	public int getDecimalPlace() {return (Integer)jSpinnerDecimal.getValue();}
	public String getUnit() {return jTextUnit.getText();}
	
	// Variables declaration - do not modify
	private JButton jButtonAlgeblaCancel;
	private JButton jButtonAlgeblaOK;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JSpinner jSpinnerDecimal;
	private JTextField jTextEquation;
	private JTextField jTextUnit;
	// End of variables declaration

	private void initComponents() {//GEN-BEGIN:initComponents
		// The layout grid puts labels in column 0, the unit field and spinner in column 1 and the
		// buttons in column 2. The equation field spans columns 1 and 2 on row 0.
		jButtonAlgeblaOK = new JButton();
		jButtonAlgeblaCancel = new JButton();
		jTextEquation = new JTextField();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jTextUnit = new JTextField();
		jSpinnerDecimal = new JSpinner();
		GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Equation Editor");
		// componentShown fires on each showing, so every opening takes a fresh snapshot before any
		// edit.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});

		jButtonAlgeblaOK.setText("OK");
		jButtonAlgeblaOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAlgeblaOKActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		getContentPane().add(jButtonAlgeblaOK, gridBagConstraints);

		jButtonAlgeblaCancel.setText("CANCEL");
		jButtonAlgeblaCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAlgeblaCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		getContentPane().add(jButtonAlgeblaCancel, gridBagConstraints);

		// This is the starting text, which the user may replace; getEquation returns the field's
		// current contents.
		jTextEquation.setText("100*v3/(v2+v3)");
		jTextEquation.setMinimumSize(new Dimension(480, 22));
		jTextEquation.setPreferredSize(new Dimension(480, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jTextEquation, gridBagConstraints);

		jLabel1.setForeground(new Color(0, 0, 255));
		jLabel1.setText("EQUATION");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 3);
		getContentPane().add(jLabel1, gridBagConstraints);

		jLabel2.setForeground(new Color(0, 0, 255));
		jLabel2.setText("UNIT");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 3);
		getContentPane().add(jLabel2, gridBagConstraints);

		jLabel3.setForeground(new Color(0, 0, 255));
		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText("DECIMAL PLACE");
		jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 3);
		getContentPane().add(jLabel3, gridBagConstraints);

		jTextUnit.setText("%");
		jTextUnit.setMinimumSize(new Dimension(50, 22));
		jTextUnit.setPreferredSize(new Dimension(50, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		getContentPane().add(jTextUnit, gridBagConstraints);

		jSpinnerDecimal.setPreferredSize(new Dimension(50, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(jSpinnerDecimal, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	/**
	 * Puts back the values captured when the dialog was shown, so getters called afterwards return
	 * the pre-edit values.
	 */
	private void jButtonAlgeblaCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAlgeblaCancelActionPerformed
		jTextEquation.setText(backupEquation);
		jTextUnit.setText(backupUnit);
		jSpinnerDecimal.setValue(backupDecimal);
		setVisible(false);
	}//GEN-LAST:event_jButtonAlgeblaCancelActionPerformed

	private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
		backupEquation=jTextEquation.getText();
		backupUnit=jTextUnit.getText();
		backupDecimal=(Integer)jSpinnerDecimal.getValue();
	}//GEN-LAST:event_formComponentShown

	/**
	 * Hiding leaves the edited values in the fields for the getters to read.
	 */
	private void jButtonAlgeblaOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAlgeblaOKActionPerformed
		setVisible(false);
	}//GEN-LAST:event_jButtonAlgeblaOKActionPerformed
  
}
