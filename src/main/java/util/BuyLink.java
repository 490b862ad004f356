/*
 * Builds a store-link chooser for one book, audio or video product, using a map of string fields
 * in which each store key holds either "" or that store's address. Each purchaseLink method fills
 * a fresh copy of the buy_option layout. It first shows every store row that has an address and
 * counts them by currency group. It then hides the other currency's rows and reads that currency's
 * integer prices. The shared buyOption flag decides between showing the dialog and a short toast,
 * and every row gets a listener that opens its address through Utils.browse.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import quaneria.com.productstand.R;

public class BuyLink
{
	/**
	 * Used to build each dialog, to read the R.string.inr price prefix, and as the context passed
	 * to Utils.browse.
	 */
	Context mContext;
	/**
	 * Reassigned to a new Dialog on every purchaseLink call, so it refers only to the most recent
	 * one.
	 */
	Dialog dialog;
	HashMap<String, String> product;
	FragmentActivity activity;
	Utils utils;
	/**
	 * Shared by all three methods: the USD or INR branch sets it true, then clears it when no
	 * price or no matching store applies, and the result picks dialog or toast.
	 */
	private boolean buyOption =false;
	
	
	/**
	 * The map must hold a string for every key the chosen method reads; a missing key makes get
	 * return null, and the following equals or parseInt call then throws.
	 */
	public BuyLink(Context context,HashMap<String,String> product)
	{
		this.mContext=context;
		this.product=product;
		utils=new Utils();
	}
	/**
	 * Expects currency "USD" or "INR"; prices are shown as the raw strings from the map, and the
	 * option group for a format with a zero price is hidden.
	 */
	public void purchaseLinkBook(String currency)
	{
		
		dialog=new Dialog(mContext);
		dialog.setContentView(R.layout.buy_option);
		dialog.setTitle("Buy Options");
		
		// Shows the books section of the shared layout; the audio and video methods show the
		// audio/video section of the same layout instead.
		dialog.findViewById(R.id.layout_books_buy_options).setVisibility(View.VISIBLE);
		
		//View initialization
		
		   	final View paperbackOpt=dialog.findViewById(R.id.paperback_buy_options);
		   	
		   	final View ebookOpt=dialog.findViewById(R.id.ebook_buy_options);
		   	
		   	TextView paperbackTxt=dialog.findViewById(R.id.paperback_text);
		   	
		   	TextView sssPublicationsPaperback=dialog.findViewById(R.id.sss_publications_paperback);
		   	
		   	TextView amazonUSPaperback=dialog.findViewById(R.id.amazon_us_paperback);
        	
		   	TextView amazonINPaperback=dialog.findViewById(R.id.amazon_in_paperback);
		   	
		   	TextView ebookTxt=dialog.findViewById(R.id.ebook_text);
        	
		   	TextView flipkartEbook=dialog.findViewById(R.id.flipkart_ebook);
        	
		   	TextView amazonUSEbook=dialog.findViewById(R.id.amazon_us_ebook);
        	
		   	TextView amazonINEbook=dialog.findViewById(R.id.amazon_in_ebook);
        	
		   	TextView googleEbook=dialog.findViewById(R.id.google_ebook);
        	
		   	TextView smashwordsEbook=dialog.findViewById(R.id.smashwords_ebook);
        	
		   	TextView appleITunesEbook=dialog.findViewById(R.id.appleitunes_ebook);
        	
		   	TextView barnesNobleEbook=dialog.findViewById(R.id.barnesnoble_ebook);
        	
		   	TextView koboEbook=dialog.findViewById(R.id.kobo_ebook);
        	
		   	TextView txtrEbook=dialog.findViewById(R.id.txtr_ebook);
        	
		   	// These tallies are taken before any currency filtering, so each later check sees
		   	// every store of the chosen currency that has an address.
		   	int inrPaperbackCount=0;
			int inrEbookCount=0;
			int usPaperbackCount=0;
			int usEbookCount=0;
			
			// An empty string means the store is not offered; any other value both reveals the row
			// and is the address opened when it is tapped.
			if(!product.get("books_ecomsite").equals(""))
			{
				sssPublicationsPaperback.setVisibility(View.VISIBLE);
				inrPaperbackCount++;
			}
			if(!product.get("books_amuspaper").equals(""))
			{
				amazonUSPaperback.setVisibility(View.VISIBLE);
				usPaperbackCount++;
			}
			if(!product.get("books_aminpaper").equals(""))
			{
				amazonINPaperback.setVisibility(View.VISIBLE);
				inrPaperbackCount++;
			}
			if(!product.get("books_flipkart").equals(""))
			{
				flipkartEbook.setVisibility(View.VISIBLE);
				inrEbookCount++;
			}
			if(!product.get("books_amusebooks").equals(""))
			{
				amazonUSEbook.setVisibility(View.VISIBLE);
				usEbookCount++;
			}
			if(!product.get("books_aminebooks").equals(""))
			{
				amazonINEbook.setVisibility(View.VISIBLE);
				inrEbookCount++;
			}
			// Google Play counts toward the USD e-book total, so the INR branch hides it.
			if(!product.get("books_googleplay").equals(""))
			{
				googleEbook.setVisibility(View.VISIBLE);
				usEbookCount++;
			}
			if(!product.get("books_smashwords").equals(""))
			{
				smashwordsEbook.setVisibility(View.VISIBLE);
				usEbookCount++;
			}
			if(!product.get("books_appleitunes").equals(""))
			{
				appleITunesEbook.setVisibility(View.VISIBLE);
				usEbookCount++;
			}
			if(!product.get("books_barnesnoble").equals(""))
			{
				barnesNobleEbook.setVisibility(View.VISIBLE);
				usEbookCount++;
			}
			if(!product.get("books_kobo").equals(""))
			{
				koboEbook.setVisibility(View.VISIBLE);
				usEbookCount++;
			}
			if(!product.get("books_txtr").equals(""))
			{
				txtrEbook.setVisibility(View.VISIBLE);
				usEbookCount++;
			}
			
			
				// For example, with books_amuspaper set, books_amusebooks empty and
				// books_paperprice_usd "12", usPaperbackCount is 1 and the label reads "Paperback:
				// $12".
				if(currency.equals("USD"))
				{
					buyOption=true;
					
					
					// The first pass revealed rows of both currencies; the Indian-store rows are
					// hidden again here, and the counts already taken are not changed by this.
					amazonINPaperback.setVisibility(View.GONE);
					sssPublicationsPaperback.setVisibility(View.GONE);
					
					amazonINEbook.setVisibility(View.GONE);
					flipkartEbook.setVisibility(View.GONE);
					
					
					// Each price must parse as a whole number; a value such as "12.50" or ""
					// throws NumberFormatException. A zero price hides that format's whole option
					// group.
					if(Integer.parseInt(product.get("books_paperprice_usd"))==0)
						paperbackOpt.setVisibility(View.GONE);
					if(Integer.parseInt(product.get("books_ebookprice_usd"))==0)
						ebookOpt.setVisibility(View.GONE);
					// The flag stays true only if at least one of the two USD prices is non-zero.
					if(Integer.parseInt(product.get("books_paperprice_usd"))==0&&Integer.parseInt(product.get("books_ebookprice_usd"))==0)
			    		  buyOption=false;
					
					// The price label depends on the store count, not on the price, so a zero
					// price with a store still sets the text.
					if(usPaperbackCount>0)
					{
						paperbackTxt.setVisibility(View.VISIBLE);
						paperbackTxt.setText("Paperback: $" + product.get("books_paperprice_usd"));
					}
					if(usEbookCount>0)
					{
						ebookTxt.setVisibility(View.VISIBLE);
						ebookTxt.setText("E-book: $" + product.get("books_ebookprice_usd"));
					}
					// Example: paper price "0", e-book price "5" and only books_kobo set gives
					// usEbookCount 1, so the flag stays true and the dialog opens with "E-book:
					// $5".
					if(usPaperbackCount==0&&usEbookCount==0)
			    		  buyOption=false;
					
				
				}
				else if(currency.equals("INR"))
				{
					// Same checks as the USD branch, using the _inr price keys and every
					// non-Indian store row hidden.
					buyOption=true;
					
					
					
					amazonUSPaperback.setVisibility(View.GONE);
					
					amazonUSEbook.setVisibility(View.GONE);
					googleEbook.setVisibility(View.GONE);
					smashwordsEbook.setVisibility(View.GONE);
					appleITunesEbook.setVisibility(View.GONE);
					barnesNobleEbook.setVisibility(View.GONE);
					koboEbook.setVisibility(View.GONE);
					txtrEbook.setVisibility(View.GONE);
					
					
					if(Integer.parseInt(product.get("books_paperprice_inr"))==0)
						paperbackOpt.setVisibility(View.GONE);
					if(Integer.parseInt(product.get("books_ebookprice_inr"))==0)
						ebookOpt.setVisibility(View.GONE);
					if(Integer.parseInt(product.get("books_paperprice_inr"))==0&&Integer.parseInt(product.get("books_ebookprice_inr"))==0)
			    		  buyOption=false;
					
					if(inrPaperbackCount>0)
					{
						paperbackTxt.setVisibility(View.VISIBLE);
						// The label is "Paperback: " followed by the R.string.inr text and the raw
						// price string.
						paperbackTxt.setText("Paperback: " + mContext.getResources().getString(R.string.inr)+product.get("books_paperprice_inr"));
					}
					if(inrEbookCount>0)
					{
						ebookTxt.setVisibility(View.VISIBLE);
						ebookTxt.setText("E-book: " + mContext.getResources().getString(R.string.inr)+product.get("books_ebookprice_inr"));
					}
					
					if(inrPaperbackCount==0&&inrEbookCount==0)
			    		  buyOption=false;
					
				}
			
				// The dialog is built either way; with the flag false it is never shown, and only
				// the toast appears.
				if(buyOption)
				   dialog.show();
				else
					Toast.makeText(mContext,"product is currently unavailable.", Toast.LENGTH_SHORT).show();
				
				//Click Listener
				sssPublicationsPaperback.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	// Each listener reads the map when it is tapped, not when it is attached,
		            	// and passes that string unchanged to Utils.browse.
		            	utils.browse(mContext,product.get("books_ecomsite"));
		            }
		        });
		        
				amazonUSPaperback.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_amuspaper"));
		            }
		        });
				
				amazonINPaperback.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_aminpaper"));
		            }
		        });
				
				flipkartEbook.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_flipkart"));
		            }
		        });
				
				amazonINEbook.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_aminebooks"));
		            }
		        });
				
				amazonUSEbook.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_amusebooks"));
		            }
		        });
				
				googleEbook.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_googleplay"));
		            }
		        });
				
				smashwordsEbook.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_smashwords"));
		            }
		        });
				
				appleITunesEbook.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_appleitunes"));
		            }
		        });
				
				barnesNobleEbook.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_barnesnoble"));
		            }
		        });
				
				koboEbook.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_kobo"));
		            }
		        });
				
				txtrEbook.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("books_txtr"));
		            }
		        });
				
	}
	/**
	 * Follows the same flow as the book method with a single audio price and three store rows.
	 * Here the flag is also cleared by a zero price on its own.
	 */
	public void purchaseLinkAudio(String currency)
	{
		dialog=new Dialog(mContext);
		dialog.setContentView(R.layout.buy_option);
		dialog.setTitle("Buy Options");
		
		// The audio/video section and its views are shared with purchaseLinkVideo, which fills the
		// same ids.
		dialog.findViewById(R.id.layout_audio_video_buy_options).setVisibility(View.VISIBLE);
		
		//View initialization
		
		TextView audioVideoPrice=dialog.findViewById(R.id.audio_video_price_text);
		   	
		   	TextView sssPublicationsAudio=dialog.findViewById(R.id.sss_publications_audio_video);
		   	
		   	TextView amazonUSAudio=dialog.findViewById(R.id.amazon_us_audio_video);
        	
		   	TextView amazonINAudio=dialog.findViewById(R.id.amazon_in_audio_video);
		   	
		   	// The e-commerce site and the Indian Amazon store count toward INR, and the US Amazon
		   	// store counts toward USD.
		   	int inrAudioCount=0;
		   	int usAudioCount=0;
		   	
		   	if(!product.get("audios_ecomsite").equals(""))
		   	{
		   		sssPublicationsAudio.setVisibility(View.VISIBLE);
		   		inrAudioCount++;
		   	}
		   	if(!product.get("audios_aminaudio").equals(""))
		   	{
		   		amazonINAudio.setVisibility(View.VISIBLE);
		   		inrAudioCount++;
		   	}
		   	if(!product.get("audios_amusaudio").equals(""))
		   	{
		   		amazonUSAudio.setVisibility(View.VISIBLE);
		   		usAudioCount++;
		   	}
		   	
		   
		   	
		   	
		 	// Example: audios_amusaudio set and audios_audioprice_usd "9" gives usAudioCount 1,
		 	// the label "Price: $9", and the dialog is shown.
		 	if(currency.equals("USD"))
			{
				buyOption=true;
				
				sssPublicationsAudio.setVisibility(View.GONE);
				amazonINAudio.setVisibility(View.GONE);
				
				
				
				// A zero price leaves the price label hidden and forces the toast, even when a US
				// store address exists.
				if(Integer.parseInt(product.get("audios_audioprice_usd"))==0)
				{
					buyOption=false;
		    	}
				else
				{
					audioVideoPrice.setVisibility(View.VISIBLE);
					audioVideoPrice.setText("Price: $" + product.get("audios_audioprice_usd"));
				}
				if(usAudioCount==0)
		    		  buyOption=false;
	    	 }
	    	 else if(currency.equals("INR"))
	    	 {
	    		 buyOption=true;
				
	    		 amazonUSAudio.setVisibility(View.GONE);
				
				
				
				// As in the USD case, the price string must be a whole number or parseInt throws.
				if(Integer.parseInt(product.get("audios_audioprice_inr"))==0)
		    	{
		    		buyOption=false;//just for flag
		    	}
				else 
				{
					audioVideoPrice.setVisibility(View.VISIBLE);
		    		 audioVideoPrice.setText("Price: " + mContext.getResources().getString(R.string.inr) + product.get("audios_audioprice_inr"));
				}
				// With no Indian store address the flag drops to false even when the price is
				// non-zero.
				if(inrAudioCount==0)
		    		  buyOption=false;
	    	 }
			// The flag must be final here: price and store checks have both run in the chosen
			// branch.
			if(buyOption)
				dialog.show();
			else
				Toast.makeText(mContext,"This product is currently unavailable.", Toast.LENGTH_SHORT).show();
	    	
			
				//Click Listener
		sssPublicationsAudio.setOnClickListener(new OnClickListener() 
		{
		          public void onClick(View v) 
		          {
		          		// Opens the address stored under audios_ecomsite when the row is tapped.
		          		utils.browse(mContext,product.get("audios_ecomsite"));
		          }
		      });
		      
				amazonINAudio.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("audios_aminaudio"));
		            }
		        });
		   
				amazonUSAudio.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("audios_amusaudio"));
		            }
		        });
	}
	/**
	 * Mirrors purchaseLinkAudio with videos_ keys, writing into the same audio_video views.
	 */
	public void purchaseLinkVideo(String currency)
	{
		dialog=new Dialog(mContext);
		dialog.setContentView(R.layout.buy_option);
		dialog.setTitle("Buy Options");
		
		dialog.findViewById(R.id.layout_audio_video_buy_options).setVisibility(View.VISIBLE);
		
		//View initialization
		
		TextView audioVideoPrice=dialog.findViewById(R.id.audio_video_price_text);
		   	
		   	TextView sssPublicationsVideo=dialog.findViewById(R.id.sss_publications_audio_video);
        	
		   	TextView amazonUSVideo=dialog.findViewById(R.id.amazon_us_audio_video);
        	
		   	TextView amazonINVideo=dialog.findViewById(R.id.amazon_in_audio_video);
		   	
		   	int inrVideoCount=0;
		   	int usVideoCount=0;
		   	
		   	if(!product.get("videos_ecomsite").equals(""))
		   	{
		   		sssPublicationsVideo.setVisibility(View.VISIBLE);
		   		inrVideoCount++;
		   	}
		   	if(!product.get("videos_aminvideo").equals(""))
		   	{
		   		amazonINVideo.setVisibility(View.VISIBLE);
		   		inrVideoCount++;
		   	}
		   	if(!product.get("videos_amusvideo").equals(""))
		   	{
		   		amazonUSVideo.setVisibility(View.VISIBLE);
		   		usVideoCount++;
		   	}
		    
		   	
		   	
		   	
		 	// Example: videos_amusvideo empty makes usVideoCount 0, so the toast appears even with
		 	// a non-zero USD price.
		 	if(currency.equals("USD"))
			{
				buyOption=true;
				
				sssPublicationsVideo.setVisibility(View.GONE);
				amazonINVideo.setVisibility(View.GONE);
				
				
				
				if(Integer.parseInt(product.get("videos_videoprice_usd"))==0)
		    	{
		    		buyOption=false;//just for flag
		    	}
				else 
				{
					audioVideoPrice.setVisibility(View.VISIBLE);
		    		 audioVideoPrice.setText("Price: $" + product.get("videos_videoprice_usd"));
				}
				if(usVideoCount==0)
		    		  buyOption=false;
	    	 }
	    	 else if(currency.equals("INR"))
	    	 {
	    		 buyOption=true;
				
	    		 amazonUSVideo.setVisibility(View.GONE);
				
				
				
				// A zero INR price hides the label and forces the toast.
				if(Integer.parseInt(product.get("videos_videoprice_inr"))==0)
		    	{
		    		buyOption=false;//just for flag
		    	}
				else 
				{
					audioVideoPrice.setVisibility(View.VISIBLE);
		    		 audioVideoPrice.setText("Price: " + mContext.getResources().getString(R.string.inr) + product.get("videos_videoprice_inr"));
				}
				if(inrVideoCount==0)
		    		  buyOption=false;
	    	 }
			// Shows the dialog only when both a non-zero price and a matching store were found.
			if(buyOption)
				dialog.show();
			else
				Toast.makeText(mContext,"This product is currently unavailable.", Toast.LENGTH_SHORT).show();
	    	
			
				//Click Listener
		sssPublicationsVideo.setOnClickListener(new OnClickListener() 
		{
		           public void onClick(View v) 
		           {
		           	utils.browse(mContext,product.get("videos_ecomsite"));
		           }
		       });
		      
				amazonINVideo.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("videos_aminvideo"));
		            }
		        });
		   
				amazonUSVideo.setOnClickListener(new OnClickListener() 
				{
		            public void onClick(View v) 
		            {
		            	utils.browse(mContext,product.get("videos_amusvideo"));
		            }
		        });
	}
}
