/*
 * Filters one typed digit or dash at a time for a five-group, dash-separated entry, using the
 * field's displayed text to find the group being filled. Group 0 holds up to 3 characters, group 1
 * up to 5, and groups 1 to 3 together nine digits. A dash is added one digit before each cap. The
 * digit that completes group 3 also gets a dash and a weighted check digit. The shared
 * InputMask.BOUNDS entries are set past the inserted text.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.TextUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class DashChecksumFilter implements InputFilter {
	final InputMask mask;
	DashChecksumFilter(InputMask inputMask) {
		mask=inputMask;
	}
	
	@Override
	public String applyFilter(String input, int position, InputField control) {
		String displayed;
		if(input.length()==1) {
			char typed=input.charAt(0);
			if(Character.isDigit(typed) || typed=='-') {
				displayed=control.getTexteAffiche();
				// Limit -1 keeps a trailing empty group, so "12-" splits into two groups and the
				// next character counts toward group 1.
				String[] groups=displayed.split("-",-1);
				int groupIndex=groups.length-1;
				int groupLength=groups[groupIndex].length();
				String result;
				switch(groupIndex) {
				case 0:
					// A full group drops any further digit by returning empty input, while a dash
					// still passes.
					if(groupLength==3 && typed!='-') {
						input="";
					} else if(Character.isDigit(typed) && groupLength==2) {
						input=input+'-';
						InputMask.BOUNDS[0]=displayed.length()+2;
						InputMask.BOUNDS[1]=displayed.length()+2;
					}
					break;
				case 1:
					if(groupLength==5 && typed!='-') {
						input="";
					} else if(Character.isDigit(typed) && groupLength==4) {
						input=input+'-';
						InputMask.BOUNDS[0]=displayed.length()+2;
						InputMask.BOUNDS[1]=displayed.length()+2;
					}
					break;
				case 2:
					// Group 2's cap depends on group 1, so a 5-digit group 1 leaves room for 3
					// digits in group 2.
					if(groupLength==8-groups[1].length() && typed!='-') {
						input="";
					} else if(Character.isDigit(typed) && groupLength==7-groups[1].length()) {
						input=input+'-';
						InputMask.BOUNDS[0]=displayed.length()+2;
						InputMask.BOUNDS[1]=displayed.length()+2;
					}
					break;
				case 3:
					if(groupLength==9-(groups[1].length()+groups[2].length()) && typed!='-') {
						input="";
					} else if(Character.isDigit(typed) && groupLength==8-(groups[1].length()+groups[2].length())) {
						String withDash=input+'-';
						// Rebuilds the text as it will read after the insertion at position, then
						// strips the dashes so that only digits are weighted.
						String digits=TextUtils.replaceAll(displayed.substring(0,position)+withDash+displayed.substring(position),"-","");
						int digitCount=digits.length();
						int sum=0;
						
						// weights alternate between 1 and 3
						for(int index=0; index<digitCount; ++index) {
							char digit=digits.charAt(index);
							if(index%2==0) {
								sum+=Character.digit(digit,10);
							} else {
								sum+=Character.digit(digit,10)*3;
							}
						}
						
						// Example: the digits 123456789012 weigh to 92, and 10-2 gives check digit
						// 8; a sum ending in 0 gives 0.
						int checkDigit=10-sum%10;
						if(checkDigit==10) {
							checkDigit=0;
						}
						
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
				case 4:
					// The final group takes only digits, so a dash typed here is dropped.
					if(!Character.isDigit(typed)) {
						input="";
					}
				}
			}
		}
		
		return input;
	}
}
