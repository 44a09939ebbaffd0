package com.ixvezo.ledmania_lite;

//Stores information on the target column, row
//Also holds information on the lifetime of each led
class LedTarget {
	final LedGameView owner;
	public int col, row;
	private long spawnTime;
	private long lifeTime;
	private int kind;
	
	/**
	 * spawnTime starts the score decay in onTouchEvent. lifeTime copies ledLifeTime now, so later
	 * changes to ledLifeTime don't affect this target
	 */
	public LedTarget (LedGameView owner, int col, int row, int kind) {
		this.owner = owner;
		this.col = col;
		this.row = row;		
		spawnTime = System.currentTimeMillis();
		lifeTime = owner.ledLifeTime;		
		this.kind = kind;
	}
	
	//Identifiers
	
	//Regular target
	public boolean isQuick() {
		// Kind codes: 1 bomb, 2 quick, 3 bonus; a target of any other kind matches none of these
		// and a tap on it does nothing
		if (kind == 2)
			return true;
		else
			return false;
	}
	
	//Bombs
	public boolean isBomb() {
		if (kind == 1)
			return true;
		else
			return false;
	}
	
	//UFO
	public boolean isBonus() {
		if (kind == 3)
			return true;
		else
			return false;
	}
	
	public long getSpawnTime() {
		return spawnTime;
	}
	
	public long getLifeTime() {
		return lifeTime;
	}  
	
}
