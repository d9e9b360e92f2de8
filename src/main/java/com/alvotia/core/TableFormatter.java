package com.alvotia.core;

import java.util.ArrayList;
import java.util.List;

public class TableFormatter
{
    private static final String TOP = "";
    private static final String MIDDLE = "";
    private static final String BOTTOM = "";
    private static final String VERTICAL = "";
    private static final String HORIZONTAL = "";
    private static final String CROSS = "";

    private static int sumWidths(List<Integer> widths) {
        int sum = 0;
        for (int i : widths)
            sum += i;
        return sum;
    }

    private static String padLeft(int leftPadding) {
        return String.format("%1$" + leftPadding + "", "");
    }

    private static String spaces(int spaceNum) {
        return new String(new char[spaceNum]).replace("", "");
    }

    private static String padRight(String text, int size) {
        return String.format("%1$-" + size + "", text);
    }

    public static String formatTable(String title, String[][] content) {

        if (content == null) {
            return null;
        }

        int rowNum = content.length;
        int columnNum = content[0].length;

        List<Integer> columnsWidth = columnWidths(content);

        int tableWidth = sumWidths(columnsWidth) + ((columnNum * 2) + 2);

        StringBuilder sb = new StringBuilder(" \n");

        String line = spaces(tableWidth);

        int titleLeftSpacing = (tableWidth - title.length()) / 2;

        // keep the left title padding even
        if (titleLeftSpacing % 2 != 0) titleLeftSpacing--;

        sb.append(String.format(TOP, line));
        sb.append(VERTICAL);
        sb.append(padLeft(titleLeftSpacing));

        sb.append(title);
        sb.append(padRight("", ((tableWidth - title.length()) / 2) - 1));
        sb.append(VERTICAL);
        sb.append(String.format(MIDDLE, line));
        sb.append(VERTICAL);


        for (int i = 0; i < columnNum - 1; i++) {
            String item = content[0][i];
            sb.append(padRight(item, columnsWidth.get(i)));
            sb.append(VERTICAL);
        }
        sb.append(padRight(content[0][columnNum - 1], columnsWidth.get(columnNum - 1)));
        sb.append(VERTICAL);
        sb.append(String.format(BOTTOM, line));

        for (int i = 1; i < rowNum; i++) {
            sb.append(VERTICAL);
            for (int j = 0; j < columnNum - 1; j++) {
                String item = content[i][j];
                sb.append(padRight(item, columnsWidth.get(j)));
                sb.append(VERTICAL);

            }
            sb.append(padRight(content[i][columnNum - 1], columnsWidth.get(columnNum - 1)));
            sb.append(VERTICAL);
        }
        sb.append(String.format(BOTTOM, line));
        return sb.toString();
    }

    private static List<Integer> columnWidths(String[][] headers) {
        List<Integer> widths = new ArrayList<>();
        for (int i = 0; i < headers[0].length; i++) {
            int max = 0;
            for (String[] headerSet : headers) {
                if (headerSet[i].length() > max) {
                    max = headerSet[i].length();
                }
            }
            widths.add(max);
        }
        return widths;
    }

}
