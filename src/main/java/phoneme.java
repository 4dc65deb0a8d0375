/*
 * A Processing typing game: each invader is a word from words.txt that falls as a row of its
 * phoneme pieces, and the player types the word and presses Enter to destroy it. Each frame, draw
 * moves live invaders, moves any that pass y 375 into killers at the cost of a life, and adds new
 * ones on a timer. keyPressed builds the typed text in gun, and tryToKill matches it against live
 * words, moving hits into deads. Clicking restarts play once lives reach zero.
 */
import java.util.HashSet;
import java.util.Iterator;

import processing.core.PApplet;
import processing.core.PFont;

public class phoneme extends PApplet
{


	String[] lines ;
	int linecount;
	invader i;
	String gun ;
	/**
	 * Live invaders fall in invaders; those that reached the bottom stay drawn from killers; shot
	 * ones tumble away in deads.
	 */
	HashSet invaders, deads, killers;
	float counter;
	float timeToNext;
	float timer;
	boolean virgin;
	int score;
	int lives ;
	
	public void setup()
	{
		size(400,400);
		PFont f = loadFont("Arial-Black-14.vlw");
		textFont(f,14);
		lines=loadStrings("words.txt");
		linecount=lines.length ;
		frameRate(30);
	}
	
	
	
	public void mousePressed() 
	{
		virgin = false ;
		// lives starts at 0, so the first click also builds a fresh round; a click during play
		// only resets the score.
		if (lives <=0)
		{
			this.lives = 3 ;
			timeToNext=200 ;
			timer=timeToNext ;
			invaders = new HashSet();
			deads = new  HashSet() ;
			killers = new HashSet() ;
			counter = 0 ;
			invaders.add(new invader()) ;
		}
		score=0 ;
	}
	public void draw()
	{
		counter = counter +1 ;
		background(128) ;
		if (virgin)
		{
			fill(255) ;
			text("click to play",10,100) ;
			text("PHONEME INVADERS", 80, 150) ;
			text("type the word that is sounded out",100,200);
			text("before it destroys your planet",100,220);
			text("or whatever",100,240) ;
		}
		fill(0);
		text(gun,10,390);
		fill(255);
		for (Iterator it=invaders.iterator();it.hasNext();)
		{
			invader in=(invader)(it.next());
			// With no lives left, invaders stop moving but are still drawn.
			if (lives >0)
			{
				in.move();
			}
			in.show();
			if (in.y > 375)
			{
				lives = lives-1 ;
				it.remove() ;
				killers.add(in) ;
			}
		}
		for (Iterator ill=killers.iterator();ill.hasNext();)
		{
			fill(255) ;
			invader in= (invader)(ill.next()) ;
			in.show() ; 
			fill(128, 0, 0) ;
			in.killershow() ;
			
		}
		fill(0) ;
		for (Iterator it=deads.iterator();it.hasNext();)
		{
			invader in=(invader)(it.next());
			in.deadmove();
			if (in.y > 400) it.remove();
			in.show();
		}
		timer-- ;
		if (timer == 0)
		{
			// The spawn interval drops by 10 frames per spawn until it reaches 50: 200, 190, …,
			// 60, 50, then it stays at 50.
			if (timeToNext > 50)
			{
				timeToNext=timeToNext-10 ;
			}
			timer=timeToNext ;
			invaders.add(new invader());
		
		}
		line(0,350,400,350) ;
		String msg="score:"+score+" lives:"+lives;
		text(msg,200,390) ;
		// Once every live invader has been shot, a new one appears at once instead of waiting for
		// the timer.
		if (invaders.size()==0)
		{
			invaders.add(new invader());
		}
	}
	public void tryToKill(String ss)
	{
		if (lives > 0)
		{
			for (Iterator it=invaders.iterator();it.hasNext();)
			{
				invader in=(invader)(it.next());
				// Removing through the iterator lets the loop continue, so every live invader with
				// this exact word dies and scores.
				if (in.word.equals(ss))
				{
					it.remove();
					in.kill() ;
					deads.add(in) ;
					score = score +1 ;
				}
			}
		}
	}
	public void keyPressed()
	{
		if ((keyCode == ENTER) || (keyCode == RETURN))
		{
			tryToKill(gun);
			gun = "";
		}
		else
		{
			if ((keyCode == java.awt.event.KeyEvent.VK_BACK_SPACE) || (keyCode == DELETE))
			{
				if (gun.length() > 0)
				{
					gun = gun.substring(0, gun.length()-1);
				}
			}
			else
			{
				// Only lowercase letters are added to the typed text.
				if ((key >= 'a') && (key <= 'z'))
				{
					gun = gun + key;
				}
			}
		}
	}
	static public void main(String args[])
    {
            PApplet.main(new String[] { "phoneme" });
    }
  
	
	


  class invader
  {
    String word;
    String[] parts;
    
    float x;
    float y;
    float[] xs;
    float[] xp;
    float fat;
    float speed;
	
	
	  public void move()
    {
      y = y + speed;
      
    }
	  /**
	   * Each part starts at the running width, plus a 5-pixel gap after each part; fat ends as the
	   * width of the whole row.
	   */
	  public void calcfat()
    {
	  fat = 0;
	  for (int i=0;i<parts.length;i++)
	  {
		  xp[i] = fat;
		  fat = fat + textWidth(parts[i]) + 5;
	  }
	  
      
    }
	  
    public void killershow()
    {
      text(word, x, y);
    }
    public void kill()
    {
      // A speed of 1.2 becomes 0.2, and deadmove then adds 0.1 each frame, so a shot word slows
      // and then speeds up as it falls.
      speed--;
      xs = new float[parts.length] ;
      for (int i=0;i<parts.length;i++)
      {
    	  xs[i] = random(-0.5f, 0.5f) ;
      }
    }
    public void deadmove()
    {
      for (int i=0;i<parts.length;i++)
      	{
    	  	xp[i] += xs[i] ;     
      	}
      speed = speed+0.1f ;
      y = y + speed ;
    }
    
    public void show()
    {
    	
      for (int i=0;i<parts.length;i++)
      {
    	text(parts[i], xp[i], y) ;  
      }
    }
    // each line of words.txt is: word<TAB>space-separated phonemes
    public String digWord(String l)
    {
    	return (l.split("\t")[0]);
    }
    public String[] digParts(String l)
    {
    	l=l.split("\t")[1];
    	return(l.split(" ")) ;
    }
    
    
    invader()
    {
      // parseInt truncates random(linecount) to an index from 0 to linecount-1.
      String s=lines[parseInt(random(linecount))];
      word = digWord(s) ;
      parts = digParts(s);
      xp=new float[parts.length];
      calcfat();
      // Placing x below 400-fat keeps the whole row on the 400-pixel screen; the part offsets are
      // then shifted by x.
      x = (random(400-fat)) ;
      for (int i=0;i<parts.length;i++)
      {
    	  xp[i]=xp[i]+x;
      }
      y = 0 ;
      speed = 1+random(0.3f) ;
    }
  }
  
  





private final void initFields() {
	this.gun = "";
	this.invaders = new HashSet();
	this.deads = new HashSet();
	this.killers = new HashSet();
	this.counter = 0.0F;
	this.timeToNext = 200.0F;
	this.timer = this.timeToNext;
	this.virgin = true;
	this.score = 0;
	this.lives = 0;
}

public phoneme() {
	this.initFields();
}


}
