package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;
import java.util.regex.Pattern;

public class MacAddressValidator {
    private static final Pattern PATTERN = Pattern.compile("");
    private final int minDistinctCount;

    private int countDistinct(int[] array) {
        HashSet<Integer> set = new HashSet<Integer>();
        int[] values = array;
        for(int count=0;count<values.length;++count){
            set.add(values[count]);
        }
        return set.size();
    }

    public boolean isValidAddress(String address)
    {
        if(!matchesFormat(address))
            return false;
        int[] intAddress = new int[12];
        int count = 0;
        for(int i = 0; i < address.length(); i++)
        {
            char c = address.charAt(i);
            if(c != ':' && c != '-')
                intAddress[count++] = Integer.parseInt(String.valueOf(c), 16);
        }

        if(countDistinct(intAddress) < minDistinctCount)
            return false;
        // Differences between consecutive hex digits must also be varied enough.
        int[] distances = new int[11];
        int lastValue = intAddress[0];
        for(int i = 1; i < intAddress.length; i++)
        {
            distances[i - 1] = intAddress[i] - lastValue;
            lastValue = intAddress[i];
        }

        return countDistinct(distances) >= minDistinctCount;
    }

    public MacAddressValidator(int minDistinctValues)
    {
        minDistinctCount = minDistinctValues;
    }

    @VisibleForTesting
    public boolean matchesFormat(String _address)
    {
        return _address != null && PATTERN.matcher(_address).matches();
    }
}
