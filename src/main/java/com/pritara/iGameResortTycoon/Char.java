/*
 * Models one player with money, experience points, a hand of card ids, owned map cells and up to
 * five timed state slots, and runs the computer player's turn logic. It reads and writes the
 * shared GameView and its Background map, so card use, payments, targeting and map clearing all go
 * through those objects. init must run before a game, because it creates homeV and resets every
 * counter from the level's starting data. The state slots in stateKind point into stateCount, and
 * stateVec is rebuilt from them as pairs of [item-1, remaining count]. AI dispatches to ending the
 * turn, buying cards or choosing a card and target.
 */
package com.pritara.iGameResortTycoon;

import java.util.Random;
import java.util.Vector;

public class Char implements Constants{
	int Home_id;
	public int[] domainNum;
	public int exp_point;
	public int money;
	public int char_state;
	public int go_state;
	public int die_count;
	public int uc_count,hb_count;
	/**
	 * Rows are indexed by view.level-1, and init reads only column 0 as starting money: level 2
	 * starts with 8000.
	 */
	public int[][] initData=new int[][]{{6000,3},{8000,4},{10000,5}};
	public Vector allCards=new Vector();
	public int cardMax=12;
	public Vector domainV=new Vector();
	public Vector homeV;
	/**
	 * Each slot holds an item number from 1 up, with 0 meaning empty; item n's remaining count
	 * lives at stateCount[n-1].
	 */
	public int[] stateKind;
	public Vector stateVec;
	public int[] stateCount;
	public int lastStep=0;
	public int OneStepCount=0;
	public boolean[] isHomeBuilded=new boolean[10];
	public boolean isInsurance=false;
	public int id;

	GameView view;
	Background bg;

	/**
	 * homeV stays null until init runs, so getHomeNum and findHomeToBuild depend on init having
	 * been called.
	 */
	public Char(GameView view,int id){
		Home_id=-1;
		domainNum=new int[3];
		stateKind=new int[5];
		stateCount=new int[11];
		stateVec=new Vector();
		this.view=view;
		this.bg=view.bg;
		this.id=id;
	}
	public void init(){
		homeV=new Vector();
		isHomeBuilded=new boolean[10];
		allCards=new Vector();
		cardMax=12;
		// view.level must be 1 to 3 or the lookup goes out of range.
		money=initData[view.level-1][0];
		exp_point=4;
		char_state=0;
		go_state=NORMAL;
		clearAllStateCount();
		domainV=new Vector();
		domainNum=new int[3];
		die_count=0; 
		uc_count=0; 
		hb_count=0; 
		isInsurance=false;
		// Only the character whose id equals Settings[1] gets the three starting cards.
		if(id==view.scores.Settings[1]){
			Random rnd=new Random();
			int useCard_id;
			for(int k=0;k<3;k++){
				try{
					// This yields ids 1 to 28, and id 19 is rolled again; an exception from the
					// sleep stops dealing early.
					useCard_id=Math.abs(rnd.nextInt())%28+1;
					while(useCard_id==19) {
						Thread.sleep(1);
						useCard_id=Math.abs(rnd.nextInt())%28+1;
					}
					allCards.addElement(new Integer(useCard_id) );
					Thread.sleep(1);
				} catch(Exception e){
					break;
				}
			}
		}
	}
	public int getLandNum(){
		// Counts owned cells outside the three domainNum tallies: 7 entries with domainNum {2,1,0}
		// give 4.
		return domainV.size()-domainNum[0]-domainNum[1]-domainNum[2];
	}
	public int getHomeNum(){
		return 10-homeV.size();
	}
	public void payPoint(int p){
		exp_point-=p;
		if(exp_point<0) exp_point=0;
	}

	public void clearAllStateCount(){
		int i;
		for(i=0;i<stateKind.length;i++) stateKind[i]=0;
		for(i=0;i<stateCount.length;i++) stateCount[i]=0;
		stateVec.removeAllElements();	
	}
	public void clearStateCount(int s){
		// Zeroes the count of the item that was in slot s, empties the slot, then rebuilds
		// stateVec from the slots still occupied.
		if(stateKind[s]-1>=0) stateCount[stateKind[s]-1]=0;
		stateKind[s]=0;
		stateVec=new Vector();	
		for(int i=0;i<stateKind.length;i++) 
			if(stateKind[i]>0)
				stateVec.addElement(new int[]{stateKind[i]-1,stateCount[stateKind[i]-1]});
	}
	/**
	 * kind is the slot index, item the 1-based item number and count its duration. Item 1 consumes
	 * card 28 if it is held, otherwise it charges 400 on this character's turn, and it wipes every
	 * other slot before recording itself.
	 */
	public void setStateCount(int kind,int item,int count){
		int temp;
		try{
			switch(item){
			case 1:
				temp=searchCard(new int[]{28});
				isInsurance=temp!=-1;
				if(isInsurance){
					removeCard(temp);
					if(id==view.whosTurn) money+=500;
				}
				else{
					if(id==view.whosTurn) view.payMoney(400);
				}
				char_state=SICK;
				OneStepCount=0;
				clearAllStateCount();
				break;
			case 10:
				OneStepCount=0;
				char_state=1;
				break;
			}
			// Clears the count of the item being replaced so it does not linger in stateCount.
			if(stateKind[kind]!=0) stateCount[stateKind[kind]-1]=0;
			stateKind[kind]=item;
			stateCount[item-1]=count;
			setStateVec();
		}
		catch(Exception e){}
	}
	public void setStateVec(){
		stateVec.removeAllElements();
		for(int i=0;i<stateKind.length;i++) 
			if(stateKind[i]>0)				
				stateVec.addElement(new int[]{stateKind[i]-1,stateCount[stateKind[i]-1]});
	}

	/**
	 * Does not decrement anything: a slot whose count has reached 0 is released (item 1 also calls
	 * bg.outHospital and drops insurance), while live item 1 shows a message and live item 3 sets
	 * bg.step to 0 and marks the goal. go_state then follows bg.isGoal.
	 */
	public void doStateCount(){
		for(int i=0;i<stateKind.length;i++){
			if(stateKind[i]>0){
				if(stateCount[stateKind[i]-1]==0){
					switch(stateKind[i]){
					case 1:
						bg.outHospital();
						isInsurance=false;
						char_state=0;
						break;	
					}
					stateKind[i]=0;
				}
				else{
					switch(stateKind[i]){
					case 1:
						if(isInsurance) view.setMsg(MSG_UseCard,22);
						else view.setMsg(MSG_GameInfo,5);
						break;
					case 3:
						bg.step=0;
						bg.isGoal=true;
						break;	
					}
				}
			}
		}
		if(bg.isGoal){
			go_state=DO_GOAL;
		}else{
			go_state=NORMAL;
		}
	}
	/**
	 * Decrements every occupied slot but lists only the counts still above 0; the slots themselves
	 * are emptied later by doStateCount.
	 */
	public void decreaseStateCount(){
		stateVec.removeAllElements();
		for(int i=0;i<stateKind.length;i++){
			if(stateKind[i]>0){
				stateCount[stateKind[i]-1]--;
				if(stateCount[stateKind[i]-1]>0)
					stateVec.addElement(new int[]{stateKind[i]-1,stateCount[stateKind[i]-1]});
			}
		}
	}

	/**
	 * AIaction 1 ends the turn, 3 buys cards and 2 uses a card; any exception is printed and
	 * ignored.
	 */
	public void AI(int AIaction){
		try{
			switch(AIaction){
			case 1:
				view.End_Action();
				break;
			case 3:	//buy card 
				// Buys only with more than 2000 money and at least three free slots: an empty hand
				// of 12 may roll buyNum 9, which is capped to 5.
				if(money>2000 && allCards.size()<=cardMax-3){
					int buyNum=view.getRandom(2,cardMax-allCards.size());
					if(buyNum>6) buyNum=5;
					System.out.println("==================   AI buyCard: buyNum="+buyNum);

					int i,c_id,buyIndex;

					buyIndex=0;
					boolean isRepeated;
					int[] buyCard=new int[buyNum];
					int probability=0;
					while(buyIndex<buyNum){
						isRepeated=false;
						view.getRandomCard(1);
						c_id=view.card_id;
						// Rejects a card already bought in this batch, except ids 14 and 21; the
						// unused zero entries match no card id.
						for(i=0;i<buyNum;i++){
							if(c_id==buyCard[i] && (c_id!=14 && c_id!=21)){
								isRepeated=true;
								break;
							}
						}
						// The first two picks are always bought. probability stays 0, so later
						// picks need a positive Card_probability column 1 entry and money above
						// the price.
						if(!isRepeated && (buyIndex<2 || (probability<Card_probability[c_id-1][1] && money>CARD_PRICE[c_id-1])))
						{							
							System.out.println("AI buyCard ok~~~~~~~~~~~~~~~~~~~~~~~: c_id="+c_id);
							view.payMoney(CARD_PRICE[c_id-1]);
							buyCard[buyIndex]=c_id;
							addCard(c_id);
							buyIndex++;
							// Stops buying once money falls to 1000 or less.
							if(money<=1000){
								return;
							}
						}
					}
				}
				break;
			case 2: //use card

				try{
					// When low on money, holding card 16 or 23 ends the decision: it is aimed at
					// the richest player unless that is this character.
					if(money<2000){
						int wantCard=searchCard(new int[]{16,23});
						if(wantCard!=-1) {
							int r=findRichest();
							if(r!=id) {
								view.card_id=wantCard;
								view.setMsg(MSG_UseCard,0);
							}
							return;
						}
					}
					int useCard_id;
					if(allCards.size()>0){
						// The first id in this priority order that is in the hand is played; with
						// none of them, a random card from the hand is used.
						int[] rand_id={21,20,14,15,22,23,26,27};
						int o_id=-1;
						int find=0;
						while(o_id==-1 && find<rand_id.length){
							o_id=allCards.indexOf(new Integer(rand_id[find]));
							if(o_id!=-1) {
								break;
							}
							find++;
						}	
						int rand_o;

						if(o_id!=-1) rand_o=rand_id[find];
						else rand_o=(Integer)allCards.elementAt(view.getRandom(0,allCards.size()-1));

						System.out.println("AI useCard_id:"+rand_o);

						useCard_id=rand_o;
						switch(rand_o){
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
							view.card_id=useCard_id;
							view.setMsg(MSG_UseCard,0); break;
						case 14:
							// Card 14 needs a target cell from findBarrierPos; without one, the
							// turn is passed through dieSp and DIEING.
							if(findBarrierPos()){
								view.card_id=useCard_id;
								view.setMsg(MSG_UseCard,0);
							}
							else{
								view.dieSp++;
								go_state=DIEING;
							}
							break;
						case 15:
						case 20:
						case 21:
						case 24:	
							view.card_id=useCard_id;
							// getUseToWho returns -1 when no target fits, and the card is then not
							// played.
							view.useCardToWho=getUseToWho();
							if(view.useCardToWho==-1){
								view.dieSp++;
								go_state=DIEING;
							}
							else view.setMsg(MSG_UseCard,1); break;
						case 18:		
						case 17:
							allCards.removeElement(new Integer(useCard_id));
							view.dieSp++;
							go_state=DIEING; break;
						// Any card not listed above is discarded unused.
						default:		
							allCards.removeElement(new Integer(useCard_id));
							view.dieSp++;
							go_state=DIEING; break;
						}
					}
					else{
						view.dieSp++;
						go_state=DIEING;
					}
				}
				catch(Exception e){ 
					view.dieSp++;
					go_state=DIEING; 
				}
				break;
			}
		}
		catch(Exception e){System.out.println("AI err:"+e.toString());}
	}
	/**
	 * Returns the first id in wantList_id that is in the hand, as a card id and not an index: hand
	 * [23] with list {16,23} gives 23, and no match gives -1.
	 */
	public int searchCard(int[] wantList_id){
		int wantCard=-1;
		int o_id,find=0;
		while(wantCard==-1 && find<wantList_id.length){
			o_id=allCards.indexOf(new Integer(wantList_id[find]));
			if(o_id!=-1) {
				wantCard=o_id;
				break;
			}
			find++;
		}	
		if(wantCard!=-1)
			wantCard=wantList_id[find];

		return wantCard;
	}

	/**
	 * Keeps the first index with the highest money above 0; if no character has money above 0 it
	 * returns -1.
	 */
	public int findRichest(){
		int w=-1,m=0;
		for(int i=0;i<view.chars.length;i++){
			if(m<view.chars[i].money) {
				w=i;
				m=view.chars[i].money;
			}
		}
		return w;
	}

	/**
	 * Walks up to three road cells from the current position and writes the chosen cell into
	 * view.sel0 and sel1. With at most two cards and 1500 money it first looks for a cell with map
	 * layer 0 equal to 3 and an empty layer 1. Up to round 10 it then looks ahead for an unowned
	 * building, and later it looks behind for one of its own buildings.
	 */
	public boolean findBarrierPos(){//set pos
		System.out.println("------------findBarrierPos:");
		try{
			
			int distance=3,count;
			int y=bg.loc_0,x=bg.loc_1;
			int[] n_road;	
			BuildData tmpData;
			if(allCards.size()<=2 && money>=1500){
				n_road=bg.nextRoad_Arr(y,x);
				count=1;
				while(count<=distance){							
					if(bg.map[0][n_road[0]][n_road[1]]==3 && bg.map[1][n_road[0]][n_road[1]]==0){
						view.sel0=n_road[0];view.sel1=n_road[1];
						return true; 
					}
					count++;
					n_road=bg.nextRoad_Arr(n_road[0],n_road[1]);
				}			
			}

			if(view.round<=10){
			n_road=bg.nextRoad_Arr(y,x);
			count=1;
			while(count<=distance){							
				tmpData=bg.getBuildData(n_road);
				if(tmpData.isBuilding&& tmpData.buOwner==-1 && bg.map[1][n_road[0]][n_road[1]]==0){
					view.sel0=n_road[0];view.sel1=n_road[1];
					return true; 
				}
				count++;
				n_road=bg.nextRoad_Arr(n_road[0],n_road[1]);
			}
			}else{
				n_road=bg.prevRoad_Arr(y,x);
				count=1;
				while(count<=distance){							
					tmpData=bg.getBuildData(n_road);
					if(tmpData.isBuilding&& tmpData.buOwner==id && bg.map[1][n_road[0]][n_road[1]]==0){
						view.sel0=n_road[0];view.sel1=n_road[1];
						return true; 
					}
					count++;
					n_road=bg.prevRoad_Arr(n_road[0],n_road[1]);
				}
			}
		}
		catch(Exception e){}
		return false;
	}

	/**
	 * Scans homeV starting one past a random index and wrapping around (size 3 with rand 1 checks
	 * 2, 0, 1), and returns the first index whose point cost temp[1] is affordable; the cost is 1
	 * lower when isHomeBuilded[6] is set.
	 */
	public int findHomeToBuild(){
		int hid=-1;
		if(homeV.size()!=0){
			int rand=view.getRandom(0,homeV.size()-1);
			int[] temp;

			for(int i=0;i<homeV.size();i++){
				rand++;rand%=homeV.size();
				temp=(int[])homeV.elementAt(rand);
				if(exp_point>=(temp[1]-(isHomeBuilded[6]?1:0))) {
					hid=rand;
					break;
				} 
			}
		}
		return hid;
	}
	/**
	 * With two or more other characters in char_state above 1, the result is -1. Cards 15, 20 and
	 * 21 prefer the richest other character in state 1 or below, on a random roll and only if it
	 * is not the Settings[1] character, and otherwise fall back to Settings[1] or -1. Other cards
	 * pick Settings[1] or the remaining third index, depending on a level-scaled roll and on char
	 * states.
	 */
	public int getUseToWho(){
		int w=-1,m=0,num=0; 
		for(int i=0;i<view.chars.length;i++) 
			if(i!=this.id && view.chars[i].char_state>1) num++;
		if(num>=2){
			w=-1;
			System.out.println("no one can use card:"); 
		}
		else{
			if(view.card_id==15 || view.card_id==20 || view.card_id==21){
				for(int i=0;i<view.chars.length;i++){
					if(i!=this.id && view.chars[i].char_state<=1 && m<view.chars[i].money) {
						w=i;
						m=view.chars[i].money;
					}
				}
				if(w!=-1 && w!=view.scores.Settings[1] && view.getRandom(1,10)<6) return w; 
				else if(view.chars[view.scores.Settings[1]].char_state<=1) return view.scores.Settings[1];
				else return -1;
			}	
			else{
				if(view.getRandom(1,100)>=(40+view.level*10) || view.chars[view.scores.Settings[1]].char_state>1){
					for(int n=0;n<3;n++){
						if(n!=this.id && n!=view.scores.Settings[1]) 
							return view.chars[n].char_state>1?view.scores.Settings[1]:n;
					}
					return view.scores.Settings[1];
				}
				else w=view.scores.Settings[1];
			}	
		}
		return w;
	}

	/**
	 * Each draw takes a random Usable_Card id and keeps it if a 1-100 roll is below its
	 * probability (column 0 on this character's turn, column 1 otherwise), or after five tries; a
	 * full hand stops with a message.
	 */
	public void add_NumCard(int n){
	int cid;
	for(int i=0;i<n;i++){
		if(isCardFull()){
			view.diff_msg=1;
			view.setMsg(MSG_Card,2);
			break;
		}
		cid=0;
		int rc_id,ran,count=0;
		while(cid==0){
			count++;
			rc_id=Usable_Card[view.getRandom(0,Usable_Card.length-1)];
			ran=view.getRandom(1,100);
			if(ran<Card_probability[rc_id-1][id==view.whosTurn?0:1] || count>5){
				cid=rc_id;
				break;
			}
		}
		allCards.addElement(new Integer(cid));
	}
}
	public boolean isCardFull(){
		return allCards.size()>=cardMax;
	}
	public void addCard(int cid){
		// A card offered to a full hand is dropped without notice.
		if(allCards.size()<cardMax) allCards.addElement(new Integer(cid));
	}
	public void remove_NumCard(int n){
		for(int i=0;i<n;i++) 
			if(allCards.size()<1) break;
			else allCards.removeElementAt(view.getRandom(0,allCards.size()-1));
	}
	public void removeCard(int cid){
		try{
			allCards.removeElement(new Integer(cid));
			if(view.isUser) view.removeImages(new String[]{"card_"+cid});
		}
		catch(Exception e){}
	}

	/**
	 * Removes only the first entry at (y, x) and leaves domainNum unchanged.
	 */
	public void removedomainVec(int type,int y,int x){
		try{
			int[] loc;
			for(int i=0;i<domainV.size();i++){
				loc=(int[])domainV.elementAt(i);
				if(loc[0]==y && loc[1]==x) {
					domainV.removeElementAt(i);
					return;
				}
			}
		}catch(Exception e){}
	}

	/**
	 * Sets char_state 4 and resets every owned cell to 21 on layer 0 and 0 on layer 1. It also
	 * empties the 4 by 5 block at Home_Pos[id] and zeroes money and points; an exception partway
	 * leaves the remaining steps undone.
	 */
	public void doDie(){
		try{
			char_state=4;
			clearAllStateCount();
			int[] dom;
			for(int i=0;i<domainV.size();i++){
				dom=(int[])domainV.elementAt(i);
				bg.map[0][dom[0]][dom[1]]=21;
				bg.map[1][dom[0]][dom[1]]=0;
			}
			domainV.removeAllElements();
			domainNum=new int[3];
			for(int i=0;i<4;i++)
				for(int j=0;j<5;j++)
					bg.map[1][bg.Home_Pos[id][0]+i][bg.Home_Pos[id][1]+j]=0;
			isHomeBuilded=new boolean[10];
			money=0;
			exp_point=0;
		}
		catch(Exception e){}
	}
}
