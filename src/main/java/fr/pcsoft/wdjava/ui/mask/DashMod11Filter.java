/*
 * Filters one typed digit or dash at a time for a four-group, dash-separated entry, locating the
 * current group from the displayed text. Group 0 holds up to 5 characters and groups 0 to 2
 * together nine digits, with a dash appended one digit before each cap. The digit that completes
 * group 2 also gets a modulo-11 check digit, and group 3 accepts a digit or X.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class DashMod11Filter implements InputFilter {
	final InputMask mask;
	DashMod11Filter(InputMask inputMask) {
		mask=inputMask;
	}
	
	@Override
	public String applyFilter(String input, int position, InputField control) {
		String displayed;
		if(input.length()==1) {
			char typed=input.charAt(0);
			if(Character.isDigit(typed) || typed=='-') {
				displayed=control.getTexteAffiche();
				String[] groups=displayed.split("-",-1);
				int groupIndex=groups.length-1;
				int groupLength=groups[groupIndex].length();
				switch(groupIndex) {
				case 0:
					if(groupLength==5 && typed!='-') {
						input="";
					} else if(Character.isDigit(typed) && groupLength==4) {
						input=input+'-';
						InputMask.BOUNDS[0]=displayed.length()+2;
						InputMask.BOUNDS[1]=displayed.length()+2;
					}
					break;
				case 1:
					// Group 1's cap shrinks as group 0 grows, so a 4-digit group 0 leaves room for
					// 4 digits in group 1.
					if(groupLength==8-groups[0].length() && typed!='-') {
						input="";
					} else if(Character.isDigit(typed) && groupLength==7-groups[0].length()) {
						input=input+'-';
						InputMask.BOUNDS[0]=displayed.length()+2;
						InputMask.BOUNDS[1]=displayed.length()+2;
					}
					break;
				case 2:
					if(groupLength==9-(groups[0].length()+groups[1].length()) && typed!='-') {
						input="";
					} else if(Character.isDigit(typed) && groupLength==8-(groups[0].length()+groups[1].length())) {
						String withDash=input+'-';
						String digits=TextUtils.replaceAll(displayed.substring(0,position)+withDash+displayed.substring(position),"-","");
						int digitCount=digits.length();
						int sum=0;
						
						// weights decrease from 10
						for(int index=0; index<digitCount; ++index) {
							// Over the nine digits, the weights run from 10 down to 2.
							sum+=Character.digit(digits.charAt(index),10)*(10-index);
						}
						
						int checkDigit=11-sum%11;
						if(checkDigit==11) {
							checkDigit=0;
						}
						
						String result;
						// A result of 10 has no single digit, so only the dash is appended.
						// Example: 123456789 sums to 210, 210 mod 11 is 1, and 11-1 gives 10.
						if(checkDigit!=10) {
							result=withDash+checkDigit;
						} else {
							result=withDash+"";
						}
						
						InputMask.BOUNDS[0]=displayed.length()+result.length();
						InputMask.BOUNDS[1]=displayed.length()+result.length();
						input=result;
					}
					break;
				case 3:
					// An X is accepted here so that the user can supply the value that has no
					// single digit.
					if(!Character.isDigit(typed) && typed!='X') {
						input="";
					}
				}
			}
		}
		
		return input;
	}
}
