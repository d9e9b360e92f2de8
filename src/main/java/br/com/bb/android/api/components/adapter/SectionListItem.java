/*
 * Pairs an Option with the name and position of its section, and sorts by section position first,
 * then by option text, so a sorted list groups items by section.
 */
package br.com.bb.android.api.components.adapter;

import br.com.bb.android.api.parser.Option;

public class SectionListItem implements Comparable<SectionListItem>{
    
    public Option option;
    public String section;

    private Integer sectionPosition;

    public SectionListItem(Option option, String section, int sectionPosition) {
        this.option = option;
        this.section = section;
        this.sectionPosition = sectionPosition;
    }

    @Override
    public int compareTo(SectionListItem another) {
        // The result is only -1, 0 or 1. For example, positions 2 and 5 give -1 without looking at
        // the text, and only equal positions fall through to the text comparison.
        Integer position = sectionPosition.compareTo(another.sectionPosition);
        if(position == 0) {
            return option.getText().compareTo(another.option.getText());
        } else {
            return position > 0 ? 1 : -1;
        }
    }
    
    @Override
    public String toString() {
        // The option text is also what StandardArrayAdapter's filter matches against.
        return option.getText().toString();
    }

}
