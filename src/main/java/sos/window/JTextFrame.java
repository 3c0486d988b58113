package sos.window;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text window of tab-separated rows under a heading line.
 */
public class JTextFrame extends JFrame{
	private JTextArea text=new JTextArea();

	public JTextFrame(){
		getContentPane().add(new JScrollPane(text));}

	public void setHeadings(Vector<String> headings){
		text.setText(String.join("\t", headings)+"\n");}

	public void append(Vector<String> row){
		text.append(String.join("\t", row)+"\n");}
}
