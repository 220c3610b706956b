/*
 * Runnable that carries up to four untyped inputs, or a message code and a delay, for an
 * overriding run to read; the base run does nothing.
 */
package com.main.Lib;

public class UiRunnable implements Runnable {
	public int msg;
	public Object input0;
	public Object input1;
	public Object input2;
	public Object input3;
	public long delay;
	
	public UiRunnable(Object obj)
	{
		this.input0 = obj;
	}
	
	public UiRunnable(Object obj1,Object obj2)
	{
		this.input0 = obj1;
		this.input1 = obj2;
	}
	
	public UiRunnable(Object obj1,Object obj2,Object obj3)
	{
		this.input0 = obj1;
		this.input1 = obj2;
		this.input2 = obj3;
	}
	
	public UiRunnable(Object obj1,Object obj2,Object obj3,Object obj4)
	{
		this.input0 = obj1;
		this.input1 = obj2;
		this.input2 = obj3;
		this.input3 = obj4;
	}
	
	/**
	 * Leaves every input field null, while the other constructors leave msg and delay at zero.
	 */
	public UiRunnable(int msg,long delay)
	{
		this.msg = msg;
		this.delay = delay;
	}
	
	@Override
	public void run() {
	}

}
