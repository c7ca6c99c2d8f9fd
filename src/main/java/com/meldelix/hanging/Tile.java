/*
 * A lettered tile identified by its number. equals and hashCode use only the number, so two tiles
 * with the same number but different letters are equal. The letter can be replaced later.
 */
package com.meldelix.hanging;

/*
 * A numbered tile carrying a letter. 
 */
public class Tile {
	
	private Letter letter;
	private int number;
	
	public Tile(int number, Letter letter){
		this.number = number;
		this.letter = letter;
	}
	
	public Letter getLetter(){
		return letter;
	}
	
	public int getNumber(){
		return number;
	}
	
	public Character getChar() {
		return letter.getChar();
	}
	
	/**
	 * Only uppercase A, E, I, O and U count as vowels; Y and lowercase letters return false.
	 */
	public boolean isVowel() {
		switch (letter.getChar()) {
			case 'A':
			case 'E':
			case 'I':
			case 'O':
			case 'U':
				return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return number + " - " + letter.getChar();
	}
	
	@Override
	public boolean equals(Object other) {
		return (other instanceof Tile && this.getNumber() == ((Tile)other).getNumber());
	}
	
	@Override
	public int hashCode() {
		return number;
	}

    public void setLetter(Letter letter) {
        this.letter = letter;
    }
}
