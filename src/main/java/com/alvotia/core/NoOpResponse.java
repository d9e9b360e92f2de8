package com.alvotia.core;

public class NoOpResponse implements Marker2 {
}
