package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class DateFormatFilter implements InputFilter{
	
	final InputMask owner ;
	
	DateFormatFilter(InputMask mask ){
		owner=mask ;
	}

	@Override
	public String applyFilter(String text, int position,InputField champText) {
        if (!text.equals("")) {
            StringBuffer strbuf = new StringBuffer();
            int ln = text.length();
            StringBuffer buf2 = new StringBuffer();
            for (int i = 0; i < ln; i++) {
                char cac = text.charAt(i);
                if (Character.isDigit(cac))
                    buf2.append(cac);
            }
            int ln1 = buf2.length();
            int avg = 1;
            if (ln1 % 2 != 0) {
                strbuf.append(buf2.charAt(0));
                if (ln1 > 1)
                    strbuf.append('.');
            }
            else
                avg = 0;
            for (int i = avg; i < ln1; i += 2) {
                strbuf.append(buf2.charAt(i));
                strbuf.append(buf2.charAt(i + 1));
                if (i + 2 < ln1)
                    strbuf.append('.');
            }
            text = strbuf.toString();
        }
        return text;	
	}

}
