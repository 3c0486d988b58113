package sos.math;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Infix equations of numbers, variables v1, v2, ..., + - * / and parentheses, turned into reverse
 * Polish notation and evaluated.
 */
public class RevertPolish {

	/**
	 * The reverse Polish form, tokens separated by single spaces; for example "100*v3/(v2+v3)"
	 * gives "100 v3 * v2 v3 + /".
	 */
	public static String convert(String equation) {
		StringBuilder out=new StringBuilder();
		Deque<Character> ops=new ArrayDeque<Character>();
		int i=0;
		while(i<equation.length()){
			char ch=equation.charAt(i);
			if(Character.isWhitespace(ch)){
				i++;
			}else if(Character.isDigit(ch) || ch=='.' || ch=='v'){
				int start=i++;
				while(i<equation.length() && (Character.isDigit(equation.charAt(i)) || equation.charAt(i)=='.'))
					i++;
				append(out, equation.substring(start, i));
			}else if(ch=='('){
				ops.push(ch);
				i++;
			}else if(ch==')'){
				while(ops.peek()!='(')
					append(out, String.valueOf(ops.pop()));
				ops.pop();
				i++;
			}else{
				while(!ops.isEmpty() && ops.peek()!='(' && priority(ops.peek())>=priority(ch))
					append(out, String.valueOf(ops.pop()));
				ops.push(ch);
				i++;
			}
		}
		while(!ops.isEmpty())
			append(out, String.valueOf(ops.pop()));
		return out.toString();
	}

	/**
	 * Evaluates a result of convert; vK takes the value area[K-1].
	 */
	public static double calc(String rpn, int[] area) {
		String[] tokens=rpn.split(" ");
		double[] stack=new double[tokens.length];
		int top=0;
		for(String token:tokens){
			if(token.charAt(0)=='v'){
				stack[top++]=area[Integer.parseInt(token.substring(1))-1];
			}else if(token.length()==1 && "+-*/".indexOf(token.charAt(0))>=0){
				double b=stack[--top], a=stack[--top];
				switch(token.charAt(0)){
				case '+': stack[top++]=a+b; break;
				case '-': stack[top++]=a-b; break;
				case '*': stack[top++]=a*b; break;
				default: stack[top++]=a/b;
				}
			}else{
				stack[top++]=Double.parseDouble(token);
			}
		}
		return stack[0];
	}

	private static int priority(char op) {return op=='*' || op=='/' ? 2 : 1;}

	private static void append(StringBuilder out, String token) {
		if(out.length()>0)
			out.append(' ');
		out.append(token);
	}
}
